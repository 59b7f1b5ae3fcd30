package com.rendaza.milangames;

public class Notice extends BaseActivity {
}
