/*
 * Imports every page of a PDF read through a content Uri, params[0], as pages of the given
 * project, in the same way as the path-based import. Each page is rendered, saved as a JPEG in the
 * raw folder, copied to the processed folder and inserted as the next page number. The
 * "pdf_engine" preference chooses PdfRenderer or Pdfium, and only the Pdfium branch uses the
 * optional password. The dialog and database helper are created in onPreExecute, so doInBackground
 * relies on it having run first.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.lib.DocLib;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import in.insomniactech.proscanner.R;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class PdfUriImportTask extends AsyncTask<Uri, Integer, ArrayList<File>> {
	private Context context;
	public ProgressDialog progressDialog;
	private DocTable project;
	/**
	 * Null when the two-argument constructor is used, in which case the document is opened without
	 * a password.
	 */
	private String password;



	public PdfUriImportTask(Context context, DocTable project) {
		this.context = context;
		this.project = project;
	}

	public PdfUriImportTask(Context context, DocTable project, String password) {
		this.context = context;
		this.project = project;
		this.password = password;
	}

	/**
	 * Assigned in onPreExecute, not in a constructor.
	 */
	private DatabaseHelper database;

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		database = DatabaseHelper.getInstance(context);
		progressDialog.setMessage(context
				.getString(R.string.import_pdf_dialog));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public ArrayList<File> doInBackground(Uri... params) {
		try {
			String engine = AppUtils.getPrefString(context, "pdf_engine", "pdf_eng_new");
			// Any preference value other than this exact string, including the default, takes the
			// Pdfium branch.
			if (engine.equals("pdf_eng_lagecy")) {
				PdfRenderer renderer = new PdfRenderer(context.getContentResolver().openFileDescriptor(params[0], "r"));
				try {
				final int pageCount = renderer.getPageCount();
				for (int i = 0; i < pageCount; i++) {
					PdfRenderer.Page page = renderer.openPage(i);
					double factor = 0.6;

					// Converts points (72 per inch) to inches, then to device pixels, then scales
					// by 0.6; at 300 px per inch a 612 pt page is 8.5 in, 2550 px, then 1530 px.
					int width = (int) (AppUtils.inchesToPx(page.getWidth() / 72f, context) * factor);
					int height = (int) (AppUtils.inchesToPx(page.getHeight() / 72f, context) * factor);
					Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					// A white fill keeps unpainted areas from saving as transparent.
					canvas.drawColor(Color.WHITE);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
					// Closed before the next openPage, since PdfRenderer allows one open page at a
					// time.
					page.close();
					File rawFile = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
					DocLib.saveOrg(bitmap, rawFile.getAbsolutePath());
					bitmap.recycle();
					File pageFile = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);

					// A failed copy skips this page, so it gets no row and no progress update.
					try {
						FileUtils.copyFile(rawFile, pageFile);
					} catch (IOException ex) {
						ex.printStackTrace();
						continue;
					}
				FileTable page1 = new FileTable();
				page1.setCreated(System.currentTimeMillis());
				page1.setModified(System.currentTimeMillis());
				page1.setDoctype(project.getDocumentType());
				page1.setData(pageFile.getAbsolutePath());
					page1.setThumb(rawFile.getAbsolutePath());
				page1.setSelectedBorder("");
				page1.setNotes(AppConstants.filterNames[0]);
				// Queried per page, so each insert follows the previous one: a last page of 4
				// makes this PDF's pages 5, 6 and so on.
				page1.setPageNumber(database
					.getLastPageNumber(project.getDocumentType()) + 1);

					database.insertPage(page1);

					publishProgress(i + 1, pageCount);
				}
				} finally {
					renderer.close();
				}
			} else {
				// pdfDocument starts as null so the finally can tell whether opening succeeded. If
				// newDocument throws, for example on a wrong password, only the descriptor is
				// closed.
				ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(params[0], "r");
				PdfiumCore pdfiumCore = DocScanner.getInstance().getPdfiumCore();
				PdfDocument pdfDocument = null;
				try {
				if (password != null)
					pdfDocument = pdfiumCore.newDocument(fileDescriptor, password);
				else
					pdfDocument = pdfiumCore.newDocument(fileDescriptor);

				final int pageCount = pdfiumCore.getPageCount(pdfDocument);

				for (int i = 0; i < pageCount; i++) {
					pdfiumCore.openPage(pdfDocument, i);

					// The Pdfium page size is halved by integer division, e.g. 595 by 842 becomes
					// 297 by 421.
					int width = pdfiumCore.getPageWidth(pdfDocument, i) / 2;
					int height = pdfiumCore.getPageHeight(pdfDocument, i) / 2;
					final Bitmap bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
					pdfiumCore.renderPageBitmap(pdfDocument, bitmap, i, 0, 0, width, height, true);

					File rawFile = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
					File pageFile = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);


					// Saves a quality-90 JPEG and copies it. Any exception here skips only this
					// page.
					try {
						FileOutputStream output = new FileOutputStream(rawFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
						bitmap.recycle();
						output.close();

						FileUtils.copyFile(rawFile, pageFile);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}

					FileTable page = new FileTable();
					page.setCreated(System.currentTimeMillis());
					page.setModified(System.currentTimeMillis());
					page.setDoctype(project.getDocumentType());
					page.setData(pageFile.getAbsolutePath());
					page.setThumb(rawFile.getAbsolutePath());
					page.setSelectedBorder("");
					page.setNotes(AppConstants.filterNames[0]);
					page.setPageNumber(database.getLastPageNumber(project.getDocumentType()) + 1);
					database.insertPage(page);
					// Reports the 1-based page and the total for the count message.
					publishProgress(i + 1, pageCount);
				}
				} finally {
					// The document is closed before the descriptor it was opened from.
					if (pdfDocument != null)
						pdfiumCore.closeDocument(pdfDocument);
					fileDescriptor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A wrong password, an unreadable Uri or a damaged PDF gives null, so the caller can
			// tell the failure from an import, which gives an empty list.
			return null;
		}
		return new ArrayList<>();
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Shows "x of y" using the current page and total from publishProgress.
		progressDialog.setMessage(
				String.format(
						context.getString(R.string.import_pdf_dialog_count),
						values[0], values[1]));
	}

	@Override
	public abstract void onPostExecute(ArrayList<File> backFace);
}
