/*
 * Holds the server path for the user password-recovery request, visible to the http package only.
 */
package com.calvenor.app.http;

public class UserApiPaths {

    static String foundPasswordPath = "/user/foundPassword";
}
