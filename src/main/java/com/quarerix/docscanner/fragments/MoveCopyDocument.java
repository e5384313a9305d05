/*
 * Lets the user browse folders and pick a destination for a set of documents, then moves or copies
 * them there and returns RESULT_OK to the caller. onCreate loads the documents named by the
 * "id_intent" extra and the mode from "COPY_MODE_MODE" (1142, the default, takes the move path;
 * any other value copies). refreshLists then fills the folder and document lists for
 * currentFolder, and updateViewState matches the button and visibility to them. Tapping a folder
 * row descends into it, Back or Up climbs through navigateToParentFolder, and the move button runs
 * performMoveOrCopy, which picks a plain move, one of two confirmation dialogs, or a background
 * copy task. Throughout, DirTable.getDocumentCount() is the folder key and
 * DocTable.getDocumentType() the document key passed to DatabaseHelper; a null currentFolder means
 * the root.
 */
package com.quarerix.docscanner.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarerix.docscanner.views.ColorFilterImageVIew;

import app.util.DescriptorFactory;
import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.scan.task.DocumentProcessTask;
import app.ui.adapter.Loadable;
import app.util.FileNameFilter;
import app.util.ScaledFontActivity;
import app.util.AppUtils;
import app.util.SortOrder;

import in.insomniactech.proscanner.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MoveCopyDocument extends ScaledFontActivity {
	/**
	 * View-type codes returned by both adapters' getItemViewType; with the LinearLayoutManagers
	 * set in onCreate only VIEW_TYPE_LIST is produced, so the grid row layouts are not inflated.
	 */
	private static final int VIEW_TYPE_GRID = 1234;
	private static final int VIEW_TYPE_LIST = 2314;

	/**
	 * HH is the 24-hour hour, so 14:30 prints as 14:30.
	 */
	public DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");

	private TextView cancelButton;

	private Toolbar toolbar;
	private TextView moveButton;

	/**
	 * The displayed lists are what the adapters bind; refreshLists rebuilds both pairs from the
	 * database, while the create-folder dialog adds only to displayedFolders, so a new folder
	 * lives there alone until the next refreshLists.
	 */
	private List<DocTable> displayedDocuments = new ArrayList();
	private List<DocTable> documents = new ArrayList();
	private List<DirTable> displayedFolders = new ArrayList();
	private List<DirTable> folders = new ArrayList();

	/**
	 * Rows carry their adapter position as the view tag, set in FolderAdapter.onBindViewHolder.
	 * The click opens that folder as the new destination and reloads both lists before redrawing,
	 * because updateViewState reads the lists that refreshLists fills.
	 */
	private View.OnClickListener folderClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			int position = (Integer) view.getTag();
			setCurrentFolder(MoveCopyDocument.this, displayedFolders.get(position));
			refreshLists();
			updateViewState();

		}
	};
	/**
	 * Both are non-scrolling LinearLayoutManagers built in onCreate; the adapters test them for
	 * GridLayoutManager to choose a row layout.
	 */
	private RecyclerView.LayoutManager folderLayoutManager;
	private RecyclerView.LayoutManager documentLayoutManager;

	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			performMoveOrCopy();
		}
	};

	/**
	 * Pull-to-refresh frame that stays disabled: onCreate turns it off, both scroll listeners turn
	 * it off again, and ptrHandler ends any refresh at once.
	 */
	private PtrClassicFrameLayout ptrFrame;

	private NestedScrollView scrollView;
	private RelativeLayout emptyView;

	private RecyclerView folderRecycler;
	private RecyclerView documentRecycler;

	private DatabaseHelper dataManager;
	/**
	 * Destination being browsed; null is the root. Its getDocumentCount() value is the key given
	 * to setDocParent, getFolderItems and the "result_move" extra.
	 */
	private DirTable currentFolder;
	/**
	 * Filled once in onCreate from the ids in the intent, in that order; element 0 supplies
	 * originalParentId and is what isFirstSelectedLocal reads.
	 */
	private ArrayList<DocTable> selectedDocuments = new ArrayList();
	/**
	 * Parent key of the first selected document only; updateViewState disables the move button
	 * while the destination equals it.
	 */
	private Integer originalParentId;
	/**
	 * 1142 selects the move branch of performMoveOrCopy, the move_to title and the MOVE(n) label;
	 * any other value takes the copy path.
	 */
	private int copyMode;
	private PtrDefaultHandler ptrHandler = new PtrDefaultHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout item) {
			item.refreshComplete();
		}
	};


	/**
	 * Returns true when at least one selected document has a non-null getDriveSyncId() or
	 * isDeleted() false; an empty selection yields false. Example: a document with a null sync id
	 * and isDeleted() true contributes false, so the result then depends only on the other
	 * documents.
	 */
	private boolean anySelectedDocumentSynced() {
		boolean anySynced = false;
		Iterator it = this.selectedDocuments.iterator();

		while (it.hasNext()) {
			DocTable doc = (DocTable) it.next();
			// stays true once any document matches
			anySynced = doc.getDriveSyncId() != null || !doc.isDeleted() || anySynced;
		}
		return anySynced;
	}

	/**
	 * Asks for a new folder name and creates it inside currentFolder. The OK handler fills a
	 * DirTable with the name through setDriveSyncId, a shown count of 0 through setNameChanged,
	 * the parent key, and the isUpdateMeta flag inherited from the current folder (false at root).
	 * It then stores the key insertDir returns and shows the folder first in the list.
	 */
	private void showCreateFolderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MoveCopyDocument.this, R.style.Theme_AppCompat_Dialog);
		final View inflate = getLayoutInflater().inflate( R.layout.alert_dialog_input, null, false);
		EditText nameInput =((EditText) inflate.findViewById( R.id.message));
		nameInput.setFilters(new InputFilter[]{new FileNameFilter()});

		final AlertDialog alertDialog = DescriptorFactory.createDialog(builder, inflate, false);

		((TextView) inflate.findViewById(R.id.title)).setText(R.string.create_new_folder);
		inflate.findViewById( R.id.cancel).setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		inflate.findViewById( R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String folderName = nameInput.getText().toString();
				DatabaseHelper dbHelper = getDataManager(MoveCopyDocument.this);
				DirTable folder = getCurrentFolder(MoveCopyDocument.this);
				// The duplicate check is scoped to the parent key, so the same name under another
				// folder is allowed; on a match the dialog stays open with an error on the field.
				if (dbHelper.dirExists(folderName, folder == null ? null : Integer.valueOf(getCurrentFolder(MoveCopyDocument.this).getDocumentCount()))) {
					nameInput.setError(getString(R.string.folder_already_exists));
					return;
				}
				DirTable dirTable = new DirTable();
				dirTable.setDriveSyncId(folderName);
				dirTable.setCreated(System.currentTimeMillis());
				dirTable.setNameChanged(0);
				dirTable.setParentId(getCurrentFolder(MoveCopyDocument.this) == null ? null : Integer.valueOf(getCurrentFolder(MoveCopyDocument.this).getDocumentCount()));
				dirTable.setUpdateMeta(getCurrentFolder(MoveCopyDocument.this) == null ? false : getCurrentFolder(MoveCopyDocument.this).isUpdateMeta());
				// insertDir's return value becomes the new folder's key, so it has to be set
				// before the row can be shown and clicked.
				dirTable.setDocumentCount(getDataManager(MoveCopyDocument.this).insertDir(dirTable));
				getDisplayedFolders(MoveCopyDocument.this).add(0, dirTable);
				// When the folder list was empty the recycler is GONE and notifying alone would
				// not show it; updateViewState makes it visible and hides the empty view.
				if (getFolderRecycler(MoveCopyDocument.this).getVisibility() == View.GONE) {
					updateViewState();
				}
				getFolderRecycler(MoveCopyDocument.this).getAdapter().notifyDataSetChanged();
				if (getCurrentFolder(MoveCopyDocument.this) != null) {
					// Refreshes the stored count of the parent so it reflects the new subfolder;
					// skipped at the root.
					getDataManager(MoveCopyDocument.this).updateDocCount(getCurrentFolder(MoveCopyDocument.this).getDocumentCount());
				}
				alertDialog.dismiss();
			}
		});
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Focus and the soft keyboard are requested 100 ms after the dialog is shown, so
				// the request runs once the dialog's window is on screen.
				nameInput.postDelayed(new Runnable() {
					public void run() {
						nameInput.requestFocus();
						showKeyboardFrom(nameInput);
					}
				}, 100L);
			}
		});
		DescriptorFactory.showDialog(Color.TRANSPARENT, alertDialog.getWindow(), alertDialog);

	}


	/**
	 * Loads each id with getDocById in the intent's order; the result holds one entry per id,
	 * duplicates included.
	 */
	private ArrayList<DocTable> getDocumentsByIds(ArrayList<Integer> ids) {
		ArrayList result = new ArrayList();
		Iterator it = ids.iterator();
		while (it.hasNext()) {
			result.add(this.dataManager.getDocById(((Integer) it.next()).intValue()));
		}
		return result;
	}

	/**
	 * Maps a null key (the root) to -1 so that two roots compare equal as ints in updateViewState.
	 */
	private int idOrNegativeOne(Integer num) {
		return num == null ? -1 : num.intValue();
	}

	/**
	 * The root counts as not local; otherwise the folder's isUpdateMeta flag decides.
	 */
	private boolean isCurrentFolderLocal() {
		return this.currentFolder != null ? this.currentFolder.isUpdateMeta() : false;
	}

	/**
	 * Reads only the first selected document, so it needs a non-empty selection, as onCreate
	 * already does.
	 */
	private boolean isFirstSelectedLocal() {
		return this.selectedDocuments.get(0).isDeleted();
	}

	/**
	 * In move mode the destination and the selection choose the path. A local destination plus any
	 * document passing anySelectedDocumentSynced opens the local-only dialog. Otherwise, a
	 * non-local destination with isDeleted() true on the first document opens the sync dialog, and
	 * everything else moves at once. Example: a root destination and a first document with
	 * isDeleted() true opens the sync dialog.
	 */
	private void performMoveOrCopy() {
		if (this.copyMode == 1142) {
			if ((!isCurrentFolderLocal()) || (!(anySelectedDocumentSynced()))) {
				if ((isFirstSelectedLocal()) && (!(isCurrentFolderLocal()))) {
					showMoveToSyncDialog();
					return;
				} else {
					moveSelectedDocuments();
					return;
				}
			} else {
				showMoveToLocalDialog();
				return;
			}
		}

		// Copy mode hands the whole selection and the destination key (null at root) to
		// DocumentProcessTask; only onResult acts, returning RESULT_OK and closing once the task
		// reports back.
		new DocumentProcessTask(this, new Loadable() {
			public void onStart() {
			}

			public void onFinish() {
			}

			public void onResult(Object result) {
				Intent intent = new Intent();
				if (MoveCopyDocument.getCurrentFolder(MoveCopyDocument.this) != null) {
					intent.putExtra("result_move", MoveCopyDocument.getCurrentFolder(MoveCopyDocument.this).getDocumentCount());
				}
				// "result_move" carries the destination key and is left out when
				// the destination is the root.
				MoveCopyDocument.this.setResult(RESULT_OK, intent);
				MoveCopyDocument.this.finish();
			}
		}, this.currentFolder == null ? null : Integer.valueOf(this.currentFolder.getDocumentCount())).execute(new ArrayList[]{this.selectedDocuments});

	}

	/**
	 * Non-cancelable confirmation before moving into a non-local destination; OK runs
	 * moveSelectedDocumentsWithSync through confirmSyncMove.
	 */
	private void showMoveToSyncDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MoveCopyDocument.this, R.style.Theme_AppCompat_Dialog);
		View inflate = getLayoutInflater().inflate(R.layout.messeage_dialog, null, false);
		builder.setView(inflate);
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		TextView titleView = (TextView) inflate.findViewById(R.id.title);
		TextView messageView = (TextView) inflate.findViewById(R.id.message);
		titleView.setText(R.string.attention);
		messageView.setText(R.string.move_to_sync);
		((TextView) inflate.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancelling here closes the whole screen with RESULT_CANCELED, not just the
				// dialog.
				MoveCopyDocument.this.setResult(RESULT_CANCELED);
				MoveCopyDocument.this.finish();
			}
		});
		((TextView) inflate.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				confirmSyncMove(MoveCopyDocument.this);
			}
		});
		DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);
	}

	/**
	 * Same dialog layout with the move_to_local_only text, opened only when currentFolder is
	 * non-null and local. OK runs moveSelectedDocumentsToLocal, and cancel leaves the screen with
	 * RESULT_CANCELED.
	 */
	private void showMoveToLocalDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
		View inflate = getLayoutInflater().inflate( R.layout.messeage_dialog, null, false);
		builder.setView(inflate);
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		TextView titleView = (TextView) inflate.findViewById( R.id.title);
		TextView messageView = (TextView) inflate.findViewById( R.id.message);
		titleView.setText( R.string.attention);
		messageView.setText( R.string.move_to_local_only);
		((TextView) inflate.findViewById( R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MoveCopyDocument.this.setResult(RESULT_CANCELED);
				MoveCopyDocument.this.finish();
			}
		});
		((TextView) inflate.findViewById( R.id.ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				confirmLocalMove(MoveCopyDocument.this);
			}
		});

		DescriptorFactory.showDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

	}

	/**
	 * For each document the old parent key is read before setDocParent moves it, then
	 * updateDocCount refreshes the destination and the old parent, each skipped when it is the
	 * root. The outer loop body runs once: after the iterator is drained it sets RESULT_OK, with
	 * "result_move" holding the destination key unless that is the root, and finishes.
	 */
	private void moveSelectedDocuments() {

		Iterator it = this.selectedDocuments.iterator();

		while (true) {
			while (it.hasNext()) {
				DocTable doc = (DocTable) it.next();
				Integer parentId = doc.getParentId();
				DatabaseHelper dbhelpr = this.dataManager;
				DirTable currentFoldr = this.currentFolder;
				Integer valueOf = currentFoldr == null ? null : Integer.valueOf(currentFoldr.getDocumentCount());

				dbhelpr.setDocParent(valueOf, doc.getDocumentType());
				DirTable currentFoldr2 = this.currentFolder;

				if (currentFoldr2 != null) {
					this.dataManager.updateDocCount(currentFoldr2.getDocumentCount());
				}
				if (parentId != null) {
					this.dataManager.updateDocCount(parentId);
				}
			}

			Intent intent = new Intent();
			if (this.currentFolder != null) {
				intent.putExtra("result_move", this.currentFolder.getDocumentCount());
			}
			setResult(RESULT_OK, intent);
			finish();
			return;

		}
	}

	/**
	 * Same move and count updates as moveSelectedDocuments. Then, for each document, it calls
	 * insertSyncDeleteDoc with the document, resetDocSync with its key, and setDocLocalOnly with
	 * the destination's isUpdateMeta flag (false at root).
	 */
	private void moveSelectedDocumentsWithSync() {
		Iterator it = this.selectedDocuments.iterator();

		while (true) {
			while (it.hasNext()) {
				DocTable doc = (DocTable) it.next();
				Integer parentId = doc.getParentId();
				DatabaseHelper dbhelr = this.dataManager;
				DirTable selcfolder = this.currentFolder;
				Integer valueOf = selcfolder == null ? null : selcfolder.getDocumentCount();
				dbhelr.setDocParent(valueOf, doc.getDocumentType());
				DirTable currentFolder = this.currentFolder;
				if (currentFolder != null) {
					this.dataManager.updateDocCount(currentFolder.getDocumentCount());
				}
				if (parentId != null) {
					this.dataManager.updateDocCount(parentId);
				}
				this.dataManager.insertSyncDeleteDoc(doc);
				this.dataManager.resetDocSync(doc.getDocumentType());
				DatabaseHelper dbhelperr = this.dataManager;
				int documentType = doc.getDocumentType();
				DirTable currentfolr = this.currentFolder;
				dbhelperr.setDocLocalOnly(documentType, currentfolr != null ? currentfolr.isUpdateMeta() : false);
			}


			Intent intent = new Intent();
			if (this.currentFolder != null) {
				intent.putExtra("result_move", this.currentFolder.getDocumentCount());
			}
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
	}

	/**
	 * Same move and count updates, then setDocLocalOnly with the destination's isUpdateMeta flag
	 * and insertSyncDelete with the document's sync id. It reads currentFolder.isUpdateMeta()
	 * directly; this path comes from showMoveToLocalDialog, which performMoveOrCopy opens only
	 * when currentFolder is non-null.
	 */
	private void moveSelectedDocumentsToLocal() {
		Iterator it = this.selectedDocuments.iterator();

		while (true) {
			while (it.hasNext()) {
				DocTable doc = (DocTable) it.next();
				Integer parentId = doc.getParentId();
				DatabaseHelper dbhepr = this.dataManager;
				DirTable cur_folr = this.currentFolder;
				Integer valueOf = cur_folr == null ? null : cur_folr.getDocumentCount();
				dbhepr.setDocParent(valueOf, doc.getDocumentType());
				DirTable folder = this.currentFolder;

				if (folder != null) {
					this.dataManager.updateDocCount(folder.getDocumentCount());
				}
				if (parentId != null) {
					this.dataManager.updateDocCount(parentId);
				}
				DatabaseHelper dataManager22 = this.dataManager;
				dataManager22.setDocLocalOnly(doc.getDocumentType(), this.currentFolder.isUpdateMeta());
				this.dataManager.insertSyncDelete(doc.getDriveSyncId());
			}
			Intent intent = new Intent();
			if (this.currentFolder != null) {
				intent.putExtra("result_move", this.currentFolder.getDocumentCount());
			}
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
	}

	public boolean hasCurrentFolder() {
		return this.currentFolder != null;
	}

	/**
	 * Back climbs one folder level while inside a folder and leaves the screen only from the root.
	 */
	@Override
	public void onBackPressed() {
		if (hasCurrentFolder()) {
			navigateToParentFolder();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Order matters here. dataManager must be set before refreshLists, and selectedDocuments must
	 * be filled before originalParentId, the button label and updateViewState read it.
	 * refreshLists touches only data, so it can run before setContentView, while updateViewState
	 * needs the views and runs last.
	 */
	@Override
	public void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		this.dataManager = DatabaseHelper.getInstance(this);
		refreshLists();
		setContentView( R.layout.moved_document_layout);
		// Needs a non-null, non-empty id list: getDocumentsByIds iterates it, and get(0) below
		// reads the first document.
		ArrayList integerArrayListExtra = getIntent().getIntegerArrayListExtra("id_intent");
		this.copyMode = getIntent().getIntExtra("COPY_MODE_MODE", 1142);
		this.selectedDocuments.addAll(getDocumentsByIds(integerArrayListExtra));
		this.originalParentId = this.selectedDocuments.get(0).getParentId();
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);
		setTitle(getString( this.copyMode == 1142 ? R.string.move_to : R.string.copy_to));
		this.toolbar.setSubtitle("All Doc");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.ptrFrame = (PtrClassicFrameLayout) findViewById( R.id.store_house_ptr_frame);
		this.ptrFrame.setPtrHandler(this.ptrHandler);
		this.ptrFrame.setEnabled(false);
		this.scrollView = (NestedScrollView) findViewById(R.id.scrollView);
		this.scrollView.setSmoothScrollingEnabled(true);
		this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			public void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
				getPtrFrame(MoveCopyDocument.this).setEnabled(false);
			}
		});
		this.emptyView = (RelativeLayout) findViewById(R.id.emptyView);
		this.folderRecycler = (RecyclerView) findViewById(R.id.folderRecycler);
		this.folderRecycler.setHasFixedSize(true);
		// Scrolling is disabled in both directions so the enclosing NestedScrollView does the
		// scrolling for both lists.
		this.folderLayoutManager = 		new LinearLayoutManager(this) {
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		this.documentLayoutManager = 		new LinearLayoutManager(this) {
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		this.cancelButton = (TextView) findViewById( R.id.cancel);
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MoveCopyDocument.this.setResult(RESULT_CANCELED);
				MoveCopyDocument.this.finish();
			}
		});
		this.moveButton = (TextView) findViewById( R.id.move);
		this.moveButton.setOnClickListener(this.moveClickListener);
		// The label shows the selection size; for example, three documents give MOVE(3) or
		// COPY(3).
		if (this.copyMode == 1142) {
			TextView textView = this.moveButton;
			Object[] formatArgs = new Object[1];
			formatArgs[0] = Integer.valueOf(this.selectedDocuments.size());
			textView.setText(String.format("MOVE(%d)", formatArgs));
		} else {
			TextView textView2 = this.moveButton;
			Object[] formatArgs2 = new Object[1];
			formatArgs2[0] = Integer.valueOf(this.selectedDocuments.size());
			textView2.setText(String.format("COPY(%d)", formatArgs2));
		}
		this.folderRecycler.setLayoutManager(this.folderLayoutManager);
		this.folderRecycler.setAdapter(new FolderAdapter());
		this.folderRecycler.setNestedScrollingEnabled(true);
		this.documentRecycler = (RecyclerView) findViewById(R.id.documentRecycler);
		this.documentRecycler.setHasFixedSize(true);
		this.documentRecycler.setLayoutManager(this.documentLayoutManager);
		this.documentRecycler.setAdapter(new DocumentAdapter());
		this.documentRecycler.setNestedScrollingEnabled(true);
		// Any scroll-state change in the document list keeps the pull-to-refresh frame disabled.
		this.documentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrollStateChanged(RecyclerView recyclerView, int i) {
				if (MoveCopyDocument.getFolderLayoutManager(MoveCopyDocument.this) instanceof LinearLayoutManager) {
					((LinearLayoutManager) MoveCopyDocument.getFolderLayoutManager(MoveCopyDocument.this)).findFirstVisibleItemPosition();
					MoveCopyDocument.getPtrFrame(MoveCopyDocument.this).setEnabled(false);
				}
			}

			public void onScrolled(RecyclerView recyclerView, int i, int i2) {
				super.onScrolled(recyclerView, i, i2);
			}
		});
		updateViewState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate( R.menu.menu_move, menu);
		return true;
	}

	/**
	 * newFolder opens the create dialog; the Up arrow behaves like Back, so it climbs a level
	 * before leaving.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.newFolder:
				showCreateFolderDialog();
				return true;
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);

		}
	}


	/**
	 * Needs a non-null currentFolder, which onBackPressed checks. A null parent id returns to the
	 * root; otherwise the parent is loaded by key, and then both lists are reloaded and redrawn.
	 */
	public void navigateToParentFolder() {
		DatabaseHelper databaseHelper = this.dataManager;

		if (this.currentFolder.getParentId() == null) {
			this.currentFolder = null;
		} else {
			this.currentFolder = databaseHelper.getDirById(this.currentFolder.getParentId());
		}
		refreshLists();
		updateViewState();
	}

	/**
	 * Rebuilds all four lists for currentFolder. getFolderItems receives the folder key as a
	 * string (null at root) and returns items in SortOrder.ASC_CREATION_TIME order. These are
	 * split into documents and folders by runtime type, and other DbTable types are dropped.
	 */
	public void refreshLists() {
		this.documents.clear();
		this.displayedDocuments.clear();
		this.folders.clear();
		this.displayedFolders.clear();
		DatabaseHelper databaseHelper = this.dataManager;
		DirTable folder = this.currentFolder;

		for (DbTable next : databaseHelper.getFolderItems(folder == null ? null : String.valueOf(folder.getDocumentCount()), SortOrder.ASC_CREATION_TIME)) {
			if (next instanceof DocTable) {
				this.documents.add((DocTable) next);
			} else if (next instanceof DirTable) {
				this.folders.add((DirTable) next);
			}
		}

		// At the root, when the "loc_only" preference is on, a synthetic folder is put first. It
		// is named from local_only_folder, has isUpdateMeta true so it counts as local, and has
		// key -12, which FolderAdapter checks for its icon; countRootItems gives its shown count.
		// It is never stored through insertDir.
		if (this.currentFolder == null && AppUtils.getPrefBoolean( this,  "loc_only", false)) {
			DirTable dirTable = new DirTable();
			dirTable.setDriveSyncId(getString( R.string.local_only_folder));
			dirTable.setUpdateMeta(true);
			dirTable.setDocumentCount(-12);
			dirTable.setNameChanged(this.dataManager.countRootItems());
			this.folders.add(0, dirTable);
		}

		this.displayedFolders.addAll(this.folders);
		this.displayedDocuments.addAll(this.documents);

	}

	/**
	 * Disables the move button while the destination is the documents' original parent, comparing
	 * keys with null mapped to -1. Example: documents from the root (-1) with the root open (-1)
	 * disable it; opening folder 5 compares 5 with -1 and enables it.
	 */
	public void updateViewState() {
		DirTable folder = this.currentFolder;
		if (idOrNegativeOne(folder == null ? null : folder.getDocumentCount()) == idOrNegativeOne(this.originalParentId)) {
			this.moveButton.setEnabled(false);
		} else {
			this.moveButton.setEnabled(true);
		}

		// The empty view shows only when both lists are empty; otherwise each recycler with an
		// empty list is hidden and each visible one is notified.
		if (!this.displayedDocuments.isEmpty() || !this.displayedFolders.isEmpty()) {
			this.emptyView.setVisibility(View.GONE);
			if (this.displayedDocuments.isEmpty()) {
				this.documentRecycler.setVisibility(View.GONE);
			} else {
				this.documentRecycler.setVisibility(View.VISIBLE);
				this.documentRecycler.getAdapter().notifyDataSetChanged();
			}
			if (this.displayedFolders.isEmpty()) {
				this.folderRecycler.setVisibility(View.GONE);
				return;
			}
			this.folderRecycler.setVisibility(View.VISIBLE);
			this.folderRecycler.getAdapter().notifyDataSetChanged();
			return;
		}
		this.emptyView.setVisibility(View.VISIBLE);
		this.folderRecycler.setVisibility(View.GONE);
		this.documentRecycler.setVisibility(View.GONE);
	}

	/**
	 * Document rows for the open folder get no click listener and show disabledView, so documents
	 * appear as context while folders are the targets.
	 */
	public class DocumentAdapter extends RecyclerView.Adapter<DocumentHolder> {
		public int greenColor = ContextCompat.getColor(MoveCopyDocument.this, R.color.green);
		public int greyColor = ContextCompat.getColor(MoveCopyDocument.this, R.color.grey_new);
		public LayoutInflater layoutInflater;

		public DocumentAdapter() {
			this.layoutInflater = MoveCopyDocument.this.getLayoutInflater();
		}

		@Override
		public void onBindViewHolder(@NonNull DocumentHolder documentHolder, int i) {
			ImageView imageView;
			// Needs at least one page id, since the thumbnail uses getPageIds().get(0).
			DocTable doc = (DocTable) MoveCopyDocument.getDisplayedDocuments(MoveCopyDocument.this).get(i);
			documentHolder.countView.setText(String.valueOf(doc.getPageIds().size()));
			documentHolder.nameView.setText(doc.getKeyValue());
			documentHolder.dateView.setText(MoveCopyDocument.this.dateFormat.format(new Date(doc.getCreated())));
			// The tags view's parent container is hidden when the document has no tags, so the
			// whole tags row collapses.
			if (doc.getTags().size() > 0) {
				((ViewGroup) documentHolder.tagsView.getParent()).setVisibility(View.VISIBLE);
				documentHolder.tagsView.setText(doc.getTags().toString());
			} else {
				((ViewGroup) documentHolder.tagsView.getParent()).setVisibility(View.GONE);
			}
			// A password swaps the thumbnail for the lock icon; an unlocked thumbnail loads with
			// memory and disk caching off.
			if (doc.getPassword() != null) {
				documentHolder.iconView.setVisibility(View.GONE);
				documentHolder.lockIcon.setVisibility(View.VISIBLE);
			} else {
				documentHolder.iconView.setVisibility(View.VISIBLE);
				documentHolder.lockIcon.setVisibility(View.GONE);
				Glide.with(documentHolder.iconView).load(doc.getPageIds().get(0)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(documentHolder.iconView);
			}
			Glide.with(documentHolder.iconView).load(doc.getPageIds().get(0)).into(documentHolder.iconView);
			documentHolder.parentLayout.setTag(Integer.valueOf(i));
			documentHolder.selectedCheckBox.setVisibility(View.GONE);

			documentHolder.disabledView.setVisibility(View.VISIBLE);
			// isDeleted() true hides the cloud icon; otherwise it is green done with a non-null
			// sync id and grey pending without one.
			if (doc.isDeleted()) {
				documentHolder.syncedIcon.setVisibility(View.GONE);
				return;
			}
			documentHolder.syncedIcon.setVisibility(View.VISIBLE);
			if (doc.getDriveSyncId() != null) {
				documentHolder.syncedIcon.setColorFilter(this.greenColor);
				imageView = documentHolder.syncedIcon;

				imageView.setImageResource(R.drawable.ic_cloude_done);
			} else {
				documentHolder.syncedIcon.setColorFilter(this.greyColor);
				imageView = documentHolder.syncedIcon;
				// icon for a document that is not synced yet
				imageView.setImageResource(R.drawable.ic_cloud_pending);
			}

		}

		@Override
		@NonNull
		public DocumentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
			// i is the code from getItemViewType: VIEW_TYPE_LIST picks the list row layout, and
			// any other code picks the grid one.
			if (i == VIEW_TYPE_LIST) {
				return new DocumentHolder(this.layoutInflater.inflate(R.layout.view_holder_doc, viewGroup, false));
			}
			return new DocumentHolder(this.layoutInflater.inflate(R.layout.view_holder_doc_grid, viewGroup, false));
		}

		@Override
		public int getItemCount() {
			return MoveCopyDocument.getDisplayedDocuments(MoveCopyDocument.this).size();
		}

		@Override
		public int getItemViewType(int i) {
			return MoveCopyDocument.getDocumentLayoutManager(MoveCopyDocument.this) instanceof GridLayoutManager ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
		}
	}

	/**
	 * Folder rows, each clickable through folderClickListener, with its position as the view tag.
	 */
	public class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
		private final int greenColor = ContextCompat.getColor(MoveCopyDocument.this, R.color.green);
		private final int greyColor = ContextCompat.getColor(MoveCopyDocument.this, R.color.grey_new);
		public LayoutInflater layoutInflater;

		public FolderAdapter() {
			this.layoutInflater = MoveCopyDocument.this.getLayoutInflater();
		}

		@Override
		public void onBindViewHolder(@NonNull FolderHolder folderHolder, int i) {
			DirTable dirTable = (DirTable) MoveCopyDocument.getDisplayedFolders(MoveCopyDocument.this).get(i);
			folderHolder.nameView.setText(dirTable.getDriveSyncId());
			// The shown count is the getNameChanged() value, which the create dialog sets to 0 and
			// the local-only entry sets from countRootItems.
			folderHolder.countView.setText(String.valueOf(dirTable.getNameChanged()));
			folderHolder.moreButton.setVisibility(View.GONE);
			folderHolder.parentLayout.setTag(Integer.valueOf(i));
			folderHolder.parentLayout.setOnClickListener(MoveCopyDocument.getFolderClickListener(MoveCopyDocument.this));
			folderHolder.disabledView.setVisibility(View.GONE);
			// The synthetic local-only entry (key -12) gets the grey sync-disabled icon; stored
			// folders show green done when getPassword() is non-null and grey pending otherwise.
			if (dirTable.getDocumentCount() == -12) {
				folderHolder.cloudSyncedIcon.setColorFilter(this.greyColor);
				folderHolder.cloudSyncedIcon.setImageResource(R.drawable.ic_sync_disabled);
			} else {
				folderHolder.cloudSyncedIcon.setVisibility(View.VISIBLE);
				if (dirTable.getPassword() != null) {
					folderHolder.cloudSyncedIcon.setColorFilter(this.greenColor);
					folderHolder.cloudSyncedIcon.setImageResource(R.drawable.ic_cloude_done);
				} else {
					folderHolder.cloudSyncedIcon.setColorFilter(this.greyColor);
					// icon for a folder that is not synced yet
					folderHolder.cloudSyncedIcon.setImageResource(R.drawable.ic_cloud_pending);
				}
			}
			// The divider is hidden on the last row and whenever the layout manager is not linear.
			if (!(((RecyclerView.LayoutManager) MoveCopyDocument.getFolderRecycler(MoveCopyDocument.this).getLayoutManager()) instanceof LinearLayoutManager) || i == MoveCopyDocument.getDisplayedFolders(MoveCopyDocument.this).size() - 1) {
				folderHolder.bottomLine.setVisibility(View.GONE);
			} else {
				folderHolder.bottomLine.setVisibility(View.VISIBLE);
			}
		}

		@Override
		@NonNull
		public FolderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
			if (i == VIEW_TYPE_LIST) {
				return new FolderHolder(this.layoutInflater.inflate(R.layout.view_holder_folder, viewGroup, false));
			}
			return new FolderHolder(this.layoutInflater.inflate(R.layout.view_holder_folder_grid, viewGroup, false));
		}

		@Override
		public int getItemCount() {
			return MoveCopyDocument.getDisplayedFolders(MoveCopyDocument.this).size();
		}

		@Override
		public int getItemViewType(int i) {
			return MoveCopyDocument.getFolderLayoutManager(MoveCopyDocument.this) instanceof GridLayoutManager ? VIEW_TYPE_GRID : VIEW_TYPE_LIST;
		}
	}

	/**
	 * Fields are public so DocumentAdapter binds them directly; each is looked up once per
	 * inflated row.
	 */
	public class DocumentHolder extends RecyclerView.ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView dateView;
		public TextView tagsView;
		public TextView countView;
		public LinearLayout parentLayout;
		public CheckBox selectedCheckBox;
		public View disabledView;
		public ColorFilterImageVIew lockIcon;
		public ColorFilterImageVIew syncedIcon;

		public DocumentHolder(@NonNull View view) {
			super(view);
			this.iconView = (ImageView) view.findViewById(R.id.icon);
			this.nameView = (TextView) view.findViewById(R.id.docName);
			this.dateView = (TextView) view.findViewById(R.id.creationDate);
			this.tagsView = (TextView) view.findViewById(R.id.tags);
			this.countView = (TextView) view.findViewById(R.id.count);
			this.parentLayout = (LinearLayout) view.findViewById(R.id.parent);
			this.selectedCheckBox = (CheckBox) view.findViewById(R.id.selected);
			this.disabledView = view.findViewById(R.id.disabledView);
			this.lockIcon = (ColorFilterImageVIew) view.findViewById(R.id.lock);
			this.syncedIcon = (ColorFilterImageVIew) view.findViewById(R.id.synced);
		}
	}

	public class FolderHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public ImageView iconView;
		public TextView countView;
		public ImageView moreButton;
		public LinearLayout parentLayout;
		public View disabledView;
		public ColorFilterImageVIew cloudSyncedIcon;
		public View bottomLine;

		public FolderHolder(@NonNull View view) {
			super(view);
			this.nameView = (TextView) view.findViewById(R.id.dirName);
			this.iconView = (ImageView) view.findViewById(R.id.icon);
			this.countView = (TextView) view.findViewById(R.id.count);
			this.moreButton = (ImageView) view.findViewById(R.id.more);
			this.parentLayout = (LinearLayout) view.findViewById(R.id.parent);
			this.disabledView = view.findViewById(R.id.disabledView);
			this.cloudSyncedIcon = (ColorFilterImageVIew) view.findViewById(R.id.cloudSyced);
			this.bottomLine = view.findViewById(R.id.bottomLine);
		}
	}

	/**
	 * These static accessors let the anonymous listeners and inner adapters reach private state
	 * through the activity instance passed in.
	 */
	public static DirTable getCurrentFolder(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.currentFolder;
	}

	/**
	 * Returns the folder it stores; callers must refresh the lists and view state themselves, as
	 * folderClickListener does.
	 */
	public static DirTable setCurrentFolder(MoveCopyDocument moveCopyDocument, DirTable dirTable) {
		moveCopyDocument.currentFolder = dirTable;
		return dirTable;
	}

	public static List getDisplayedFolders(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.displayedFolders;
	}

	public static List getDisplayedDocuments(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.displayedDocuments;
	}

	public static RecyclerView.LayoutManager getDocumentLayoutManager(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.documentLayoutManager;
	}

	public static void onMoveClick(MoveCopyDocument moveCopyDocument) {
		moveCopyDocument.performMoveOrCopy();
	}

	/**
	 * Entry points for the OK buttons of the sync and local-only confirmation dialogs.
	 */
	public static void confirmSyncMove(MoveCopyDocument moveCopyDocument) {
		moveCopyDocument.moveSelectedDocumentsWithSync();
	}

	public static void confirmLocalMove(MoveCopyDocument moveCopyDocument) {
		moveCopyDocument.moveSelectedDocumentsToLocal();
	}

	public static PtrClassicFrameLayout getPtrFrame(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.ptrFrame;
	}

	public static RecyclerView.LayoutManager getFolderLayoutManager(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.folderLayoutManager;
	}

	public static DatabaseHelper getDataManager(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.dataManager;
	}

	public static RecyclerView getFolderRecycler(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.folderRecycler;
	}

	public static View.OnClickListener getFolderClickListener(MoveCopyDocument moveCopyDocument) {
		return moveCopyDocument.folderClickListener;
	}
}
