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

import vision.text.TextResult;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.List;

public class CtsResultActivity extends ScaledFontActivity
{

    private TextView accountText, ifscText, micrText;
    private ImageView accountImage, ifscImage, micrImage;

    private Bitmap sourceBitmap;
    private List<TextResult.Block> ocrBlocks;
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
        TextResult.Line micr = null;

        for (TextResult.Block block : ocrBlocks)
        {
            for (TextResult.Line line : block.getLines())
            {
                for (TextResult.Word word : line.getWords())
                {


                    if(word.getText().toLowerCase().startsWith("ifsc"))
                    {
                        if(word.getText().length()>6)
                        {
                            ifscText.setText(word.getText().toUpperCase().replaceAll("IFSC:","").replace("IFS CODE","").replaceAll("O","0"));

                            Rect bounds = word.getBoundingBox();
                            ifscImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                        }
                        else
                        {
                            // A short label is followed by the code as the next word of the line
                            int idx = line.getWords().indexOf(word)+1;
                            if (idx < line.getWords().size())
                            {
                                TextResult.Word aw = line.getWords().get(idx);

                                ifscText.setText(aw.getText().toUpperCase().replace("IFSC:","").replaceAll("O","0"));

                                Rect bounds = aw.getBoundingBox();
                                ifscImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                            }
                        }
                    }

                    if(word.getText().matches("[0-9]{10,16}"))
                    {
                        accountText.setText(word.getText());

                        Rect bounds = word.getBoundingBox();
                        accountImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                    }


                    String thisLine = word.getText();
                }

                // The last non-empty closing line of a block is kept as the MICR line
                if (block.getLines().indexOf(line) == block.getLines().size() - 1)
                {
                    if (!line.getText().trim().replaceAll(" ","").isEmpty())
                    {
                        micr = line;
                    }
                }
            }
        }

        if (micr != null)
        {
            Rect micrBounds = micr.getBoundingBox();
            micrImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap,
                    micrBounds.left,
                    micrBounds.top,
                    micrBounds.width(),
                    micrBounds.height(),
                    new Matrix(),
                    false));

            micrText.setText(micr.getText());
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
