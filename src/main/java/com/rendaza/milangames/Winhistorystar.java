/*
 * Screen with no code of its own; Home's lvwinning entry starts it.
 */
package com.rendaza.milangames;

public class Winhistorystar extends BaseActivity {
}
