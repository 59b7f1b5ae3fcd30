/*
 * Screen with no code of its own; Home's tvchangepssword entry starts it.
 */
package com.rendaza.milangames;

public class ChangePossword extends BaseActivity {
}
