package com.quarerix.docscanner.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.model.Link;
import app.util.ScaledFontActivity;

import com.quarerix.docscanner.DocScanner;

import vision.text.b_2;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.List;

public class CtsResultActivity extends ScaledFontActivity
{

    private TextView accountText, ifscText, micrText;
    private ImageView accountImage, ifscImage, micrImage;

    private Bitmap sourceBitmap;
    private List<b_2.d_2> ocrBlocks;
    private ArrayList<Link> results;

    private void bindViews()
    {
        accountText = findViewById(R.id.accountTxt);
        ifscText = findViewById(R.id.ifCodeTxt);
        micrText = findViewById(R.id.micrTxt);

        micrImage = findViewById(R.id.micrImg);
        ifscImage = findViewById(R.id.ifscImg);
        accountImage = findViewById(R.id.accountImg);

        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Toast.makeText(CtsResultActivity.this, "Info copied to clipboard", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void populateFields()
    {
        b_2.b_3 micr = null;

        for (b_2.d_2 block : ocrBlocks)
        {
            for (b_2.b_3 line : block.e())
            {
                for (b_2.a word : line.e())
                {


                    if(word.e().toLowerCase().startsWith("ifsc"))
                    {
                        if(word.e().length()>6)
                        {
                            ifscText.setText(word.e().toUpperCase().replaceAll("IFSC:","").replace("IFS CODE","").replaceAll("O","0"));

                            Rect bounds = word.a();
                            ifscImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                        }
                        else
                        {
                            // A short label is followed by the code as the next word of the line
                            int idx = line.e().indexOf(word)+1;
                            if (idx < line.e().size())
                            {
                                b_2.a aw = line.e().get(idx);

                                ifscText.setText(aw.e().toUpperCase().replace("IFSC:","").replaceAll("O","0"));

                                Rect bounds = aw.a();
                                ifscImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                            }
                        }
                    }

                    if(word.e().matches("[0-9]{10,16}"))
                    {
                        accountText.setText(word.e());

                        Rect bounds = word.a();
                        accountImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                    }


                    String thisLine = word.e();
                }

                // The last non-empty closing line of a block is kept as the MICR line
                if (block.e().indexOf(line) == block.e().size() - 1)
                {
                    if (!line.f().trim().replaceAll(" ","").isEmpty())
                    {
                        micr = line;
                    }
                }
            }
        }

        if (micr != null)
        {
            Rect micrBounds = micr.a();
            micrImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap,
                    micrBounds.left,
                    micrBounds.top,
                    micrBounds.width(),
                    micrBounds.height(),
                    new Matrix(),
                    false));

            micrText.setText(micr.f());
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cts_result);

        results = DocScanner.getInstance().getOcrResult().first;
        ocrBlocks = DocScanner.getInstance().getOcrResult().second;
        sourceBitmap = BitmapFactory.decodeFile(results.get(0).getTitle());

        bindViews();
        populateFields();
    }
}
