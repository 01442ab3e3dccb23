/*
 * Declares an empty final class with no fields or methods.
 */
package com.selvirel.commonlib;

public final class ResourceStub {

}
