/*
 * Empty class with no fields, so Gson fills nothing from any parsed JSON.
 */
package com.selrino.data.models

class RedeemResponse
