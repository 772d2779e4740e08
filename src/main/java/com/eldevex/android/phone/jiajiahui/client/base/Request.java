/*
 * Empty abstract base with no members or behaviour of its own.
 */
package com.eldevex.android.phone.jiajiahui.client.base;

public abstract class Request {
}
