/*
 * A two-step contract: isSupport checks a method number and its arguments, and accessDispatch runs
 * the replacement and returns its result.
 */
package com.base.autopathbase;

/**
 * Hot-patch hook. An applied patch sets a class's static changeQuickRedirect field to one of
 * these; PatchProxy then asks it, by method number, whether it takes over a call.
 */
public interface ChangeQuickRedirect {

    boolean isSupport(int methodNumber, Object[] args);

    Object accessDispatch(int methodNumber, Object[] args);
}
