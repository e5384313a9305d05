/*
 * Shows cheque details read by OCR. The image path and the recognised text blocks come from the
 * DocScanner singleton's OCR result. populateFields walks every word. It takes an IFSC code from a
 * word starting with "ifsc" or from the word after it, and an account number from any word of 10
 * to 16 digits. It takes the MICR line from the last non-empty closing line of a block. Each value
 * is shown as text beside a crop of the source image at its bounding box. The copy button joins
 * the three texts onto the clipboard and closes.
 */
package com.quarerix.docscanner.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

    /**
     * Decoded once in onCreate and cropped for every field shown.
     */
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
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The three values are copied one per line, in the order account, IFSC, MICR.
                clipboard.setPrimaryClip(ClipData.newPlainText("cheque", accountText.getText() + "\n" + ifscText.getText() + "\n" + micrText.getText()));
                Toast.makeText(CtsResultActivity.this, "Info copied to clipboard", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    // The first four characters are the bank's letters; O is read as zero only after them
    private static String ifscDigits(String code)
    {
        if (code.length() <= 4)
        {
            return code;
        }
        // For example, "SBIN0O01234" keeps "SBIN" and turns the rest into "0001234", giving
        // "SBIN0001234".
        return code.substring(0, 4) + code.substring(4).replace("O", "0");
    }

    private void populateFields()
    {
        TextResult.Line micr = null;

        for (TextResult.Block block : ocrBlocks)
        {
            // The recogniser's line and word lists make new items on each read: copies keep indexOf working
            List<TextResult.Line> lines = new ArrayList<>(block.getLines());
            for (TextResult.Line line : lines)
            {
                List<TextResult.Word> words = new ArrayList<>(line.getWords());
                for (TextResult.Word word : words)
                {


                    // The check ignores case. A word longer than 6 characters holds the code too,
                    // for example "IFSC:SBIN0001234" becomes "SBIN0001234".
                    if(word.getText().toLowerCase().startsWith("ifsc"))
                    {
                        if(word.getText().length()>6)
                        {
                            ifscText.setText(ifscDigits(word.getText().toUpperCase().replaceAll("IFSC:","").replace("IFS CODE","")));

                            Rect bounds = word.getBoundingBox();
                            // createBitmap throws IllegalArgumentException if the box reaches
                            // outside the bitmap.
                            ifscImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                        }
                        else
                        {
                            // A short label is followed by the code as the next word of the line
                            int idx = words.indexOf(word)+1;
                            // Guards against a label that ends the line with no code after it.
                            if (idx < words.size())
                            {
                                TextResult.Word aw = words.get(idx);

                                ifscText.setText(ifscDigits(aw.getText().toUpperCase().replace("IFSC:","")));

                                Rect bounds = aw.getBoundingBox();
                                ifscImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                            }
                        }
                    }

                    // The whole word must be 10 to 16 digits, so "12345678901" matches but
                    // "123456789" does not. A later match overwrites an earlier one.
                    if(word.getText().matches("[0-9]{10,16}"))
                    {
                        accountText.setText(word.getText());

                        Rect bounds = word.getBoundingBox();
                        accountImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height(), new Matrix(), false));
                    }


                    String thisLine = word.getText();
                }

                // The last non-empty closing line of a block is kept as the MICR line
                if (lines.indexOf(line) == lines.size() - 1)
                {
                    // Spaces are removed before the test, so a line made only of spaces is
                    // skipped.
                    if (!line.getText().trim().replaceAll(" ","").isEmpty())
                    {
                        // Reassigned for each block, so the last block with a non-empty closing
                        // line supplies the MICR.
                        micr = line;
                    }
                }
            }
        }

        // If no block qualified, the MICR text and image keep their layout defaults.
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
        // The first link's title is decoded as a file path; BitmapFactory.decodeFile returns null
        // if it cannot read the image.
        sourceBitmap = BitmapFactory.decodeFile(results.get(0).getTitle());

        // The views must be bound before populateFields, which writes into them.
        bindViews();
        populateFields();
    }
}
