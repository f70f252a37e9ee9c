/*
 * AuthResult under a separate type name, with no extra fields or checks.
 */
package com.zz.sdk2.model;

public class BindResult extends AuthResult{

}
