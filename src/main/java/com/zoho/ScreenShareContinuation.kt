package com.zoho
