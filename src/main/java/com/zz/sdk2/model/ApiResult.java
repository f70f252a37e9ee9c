/*
 * A plain AuthResult under its own type name, with no added fields or checks.
 */
package com.zz.sdk2.model;

public class ApiResult extends AuthResult {

}
