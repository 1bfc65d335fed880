package com.garrobex.and;

class TestCCandroid$1 implements Runnable
    {
        @Override
        public void run()
        {
        }
    }
