/*
 * An activity that only runs its base class's creation step and sets no layout of its own.
 */
package com.quarerix.docscanner.memoryclearner;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.ScaledFontActivity;

public class ManageSpaceActivity extends ScaledFontActivity
{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


    }
}
