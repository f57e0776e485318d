package com.pritator.zarinapp;

import base.BaseActivity;

public class ActivityFactorNew extends BaseActivity {
}
