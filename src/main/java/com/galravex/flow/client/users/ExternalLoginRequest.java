/*
 * Input to an external login: the URLs for success and for error, and an optional remember-me
 * token.
 */
package com.galravex.flow.client.users;

public interface  ExternalLoginRequest {

    ExternalLoginRequest clone();

    String getErrorUrl();

    String getRememberMeToken();

    String getSuccessUrl();

    boolean hasErrorUrl();

    boolean hasRememberMeToken();

    boolean hasSuccessUrl();

    void setErrorUrl(String errorUrl);

    void setRememberMeToken(String rememberMeToken);

    void setSuccessUrl(String successUrl);
}
