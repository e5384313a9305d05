package com.quarerix.docscanner.memoryclearner;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.BaseActivity;

public class ManageSpaceActivity extends BaseActivity
{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


    }
}
