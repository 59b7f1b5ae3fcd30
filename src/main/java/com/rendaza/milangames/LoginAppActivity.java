/*
 * Screen that Home sends the user to after logout or a blocked account.
 */
package com.rendaza.milangames;

public class LoginAppActivity extends BaseActivity {
}
