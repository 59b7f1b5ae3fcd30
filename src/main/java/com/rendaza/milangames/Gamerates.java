/*
 * Rates screen with no code of its own, reached from tvrates or the bottom bar.
 */
package com.rendaza.milangames;

public class Gamerates extends BaseActivity {
}
