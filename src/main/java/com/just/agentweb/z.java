/*
 * Generic single-method interface whose d returns the BaseIndicatorSpec subtype fixed by T.
 */
package com.just.agentweb;

public interface z <T extends BaseIndicatorSpec>{

    public T d();

}
