/*
 * Screen with no code of its own; Home's tvplay entry starts it.
 */
package com.rendaza.milangames;

public class Howtoplay extends BaseActivity {
}
