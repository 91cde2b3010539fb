/*
 * Declares an empty marker interface with no methods.
 */
package com.selrino.data;

public interface IEntity
{
}
