/*
 * Lets the user copy a file, whose path arrives in the launching intent, into the public Documents
 * directory under the same name. onCreate works out the target and shows it. If the source is
 * missing, it shows a toast and closes. The ok button copies the file through FileUtils.copyFile
 * and reports success or failure with a toast, while cancel simply closes.
 */
package com.quarerix.docscanner.intentHandlers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.util.ScaledFontActivity;
import app.util.FileUtils;

import in.insomniactech.proscanner.R;

import java.io.File;

public class SaveFileIntentHandlers extends ScaledFontActivity
{
    /**
     * Intent extra key under which the caller passes the absolute path of the file to save.
     */
    public static final String EXTRA_FILE_PATH ="ars";

    public TextView okButton, cancelButton;
    public TextView saveToText;

    /**
     * sourceFile is set on every start, but targetFile is set only when the source exists.
     */
    private File sourceFile, targetFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_file_content);

        saveToText=findViewById(R.id.saveTo);
        okButton = findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);

        Intent startIntent = getIntent();
        String filePath = startIntent.getStringExtra(EXTRA_FILE_PATH);

        sourceFile = new File(filePath);

        if(sourceFile.exists())
        {
            // The target keeps the source's file name and sits directly in the shared Documents
            // folder.
            targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+File.separator+sourceFile.getName());
            saveToText.setText(getString(R.string.save_to)+targetFile.getAbsolutePath());

        }
        else
        {
            Toast.makeText(this,R.string.file_doesn_t_exit,Toast.LENGTH_LONG).show();
            // finish only schedules the close, so the listeners below are still attached.
            finish();
        }

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    FileUtils.copyFile(sourceFile,targetFile);
                    // The toast still shows after finish because it is drawn by the system, not by
                    // this activity's window.
                    finish();
                    Toast.makeText(SaveFileIntentHandlers.this, getString(R.string.file_save_to)+targetFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    Toast.makeText(SaveFileIntentHandlers.this, R.string.unable_to_save_file, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }

}
