package com.melleno.lorbeto.android;

/**
 * Holds no members and cannot be subclassed.
 */
public final class DyResourceStub
{
}
