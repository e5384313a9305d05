/*
 * Wraps a Drive client so that remote operations run as Play services Tasks on one private
 * single-thread executor. These operations create, upload, list, read, update and delete files and
 * folders. A caller builds the client with createDriveService, passes it to the constructor, then
 * chains the Tasks it gets back. Because the executor has one thread, submitted operations run one
 * at a time in submission order, while getAbout alone blocks the calling thread instead. Results
 * are copied into DriveFile holders or returned as raw Drive model objects. Every list query is
 * confined to the appDataFolder space, and names placed into query text first pass through
 * escapeQueryValue.
 */
package app.drive2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
  private static final String TAG = "DriveServiceHelper";

  /**
   * One worker thread serializes every Task created here, so a slow upload delays later reads and
   * listings. This class never shuts the thread down.
   */
  private final Executor executor = Executors.newSingleThreadExecutor();
  /**
   * The field is public, so callers can issue requests the helper does not wrap. Those requests
   * run on whatever thread makes them, not on the executor.
   */
  public final Drive drive;

  /**
   * Drive's MIME types for its native formats. None of the methods below read these fields; the
   * folder methods repeat the folder type as a string literal instead.
   */
  @NonNull
  public static String MIME_AUDIO = "application/vnd.google-apps.audio";
  @NonNull
  public static String MIME_DOCUMENT = "application/vnd.google-apps.document";
  @NonNull
  public static String MIME_DRAWING = "application/vnd.google-apps.drawing";
  @NonNull
  public static String MIME_FILE = "application/vnd.google-apps.file";
  public static String MIME_FOLDER = "application/vnd.google-apps.folder";
  @NonNull
  public static String MIME_FORM = "application/vnd.google-apps.form";
  @NonNull
  public static String MIME_FUSION_TABLE = "application/vnd.google-apps.fusiontable";
  @NonNull
  public static String MIME_MAP = "application/vnd.google-apps.map";
  @NonNull
  public static String MIME_PHOTO = "application/vnd.google-apps.photo";
  @NonNull
  public static String MIME_PRESENTATION = "application/vnd.google-apps.presentation";
  @NonNull
  public static String MIME_SCRIPT = "application/vnd.google-apps.script";
  @NonNull
  public static String MIME_SITE = "application/vnd.google-apps.site";
  @NonNull
  public static String MIME_SPREADSHEET = "application/vnd.google-apps.spreadsheet";
  @NonNull
  public static String MIME_UNKNOWN = "application/vnd.google-apps.unknown";
  @NonNull
  public static String MIME_VIDEO = "application/vnd.google-apps.video";
  @NonNull
  public static String MIME_DRIVE_SDK = "application/vnd.google-apps.drive-sdk";

  /**
   * The Drive server's address: the "drive.root_url" system property when set, else Google's.
   */
  public static String rootUrl() {
    return System.getProperty("drive.root_url", Drive.DEFAULT_ROOT_URL);
  }

  /**
   * Takes an already built client, such as the one createDriveService returns. Every request the
   * helper makes goes through it.
   */
  public DriveServiceHelper(Drive drive) {
    this.drive = drive;
  }

  /**
   * Builds a client authorized for the given account with only the DRIVE_APPDATA scope; the result
   * is what the constructor takes.
   */
  @NonNull
  public static Drive createDriveService(
      Context context,
      GoogleSignInAccount signInAccount,
      String applicationName) {

    // Use the authenticated account to sign in to the Drive service.
    GoogleAccountCredential credential =
        GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_APPDATA));
    // Binds the credential to the signed-in account, so each request carries that account's OAuth
    // token for the app-data scope.
    credential.setSelectedAccount(signInAccount.getAccount());

    // The transport, JSON factory and credential are fixed here. setRootUrl lets the
    // drive.root_url property redirect every request this client sends.
    return new Drive.Builder(
        AndroidHttp.newCompatibleTransport(), new GsonFactory(),
        credential)
        .setRootUrl(rootUrl())
        .setApplicationName(applicationName)
        .build();
  }

  /**
   * Creates a file from caller-built metadata and media content on the executor. Only the new id
   * and name are copied into the DriveFile, so other holder fields stay at their defaults, e.g.
   * size 0 and starred null.
   */
  @NonNull
  public Task<DriveFile> createFile(
      File file,
      AbstractInputStreamContent mediaContent) {
    return Tasks.call(executor, new Callable<DriveFile>() {
      @Override
      @NonNull
      public DriveFile call() throws Exception {
        // execute runs synchronously on the worker thread. Any exception it throws escapes call()
        // and makes the returned Task fail.
        File file_ = drive.files()
            .create(file, mediaContent)
            .execute();
        DriveFile driveFile = new DriveFile();
        driveFile.setId(file_.getId());
        driveFile.setName(file_.getName());
        return driveFile;
      }
    });
  }

  /**
   * Uploads the given local file under the parent folder (root by default) and returns a
   * pending {@link Task} resolved with the new file's ID and name.
   */
  @NonNull
  public Task<DriveFile> uploadFile(
      @NonNull java.io.File localFile,
      String mimeType,
      @Nullable String searchCriteria) {
    return Tasks.call(executor, new Callable<DriveFile>() {
      @Override
      @NonNull
      public DriveFile call() throws Exception {
        // Build the metadata as a File object.
        String parent = searchCriteria;
        // A null parent falls back to the "root" alias for the top of My Drive. The other create
        // methods use the same default, except createFolderWithProperties.
        if (parent == null) {
          parent = "root";
        }
        List<String> parents = Collections.singletonList(parent);

        File file_ = new File()
            .setParents(parents)
            .setMimeType(mimeType)
            .setName(localFile.getName());

        // The same mimeType labels both the metadata and the uploaded bytes. FileContent reads the
        // local file only when the request is executed.
        FileContent localData = new FileContent(mimeType,
            localFile);

        // This blocks the worker thread until the whole upload finishes, so every later Task waits
        // behind it.
        File googleFile = drive.files().create(file_, localData).execute();
        DriveFile driveFile = new DriveFile();
        driveFile.setId(googleFile.getId());
        driveFile.setName(googleFile.getName());
        return driveFile;
      }
    });
  }

  /**
   * Reports whether a file ID no longer resolves, returning true only when the get request fails
   * with HTTP 404. A found file, any other HTTP error such as 403, or a network IOException all
   * yield false. So false does not prove that the file exists.
   */
  @NonNull
  public Task<Boolean> isFileMissing(String id) {
    return Tasks
        .call(executor, new Callable<Boolean>() {
          @Override
          @NonNull
          public Boolean call() {
            Boolean missing = false;
            try {
              File googleFile = drive.files().get(id).execute();
              // A null response skips this return and falls through to the false result at the
              // end.
              if (googleFile != null) {
                return missing;
              }
            } catch (GoogleJsonResponseException e) {
              // Only status 404 maps to missing. Every other status code, for example 401 or 500,
              // is reported as not missing.
              if (e.getDetails().getCode() == 404) {
                missing = true;
              } else {
                missing = false;
              }
              return missing;
            } catch (IOException ex) {
              // Transport failures are only logged, and the method then reports the file as not
              // missing.
              ex.printStackTrace();
            }
            missing = false;
            return missing;
          }
        });
  }

  /**
   * Creates a text file in the user's My Drive folder and returns its file ID.
   */
  @NonNull
  public Task<String> createTextFile(String name) {
    return Tasks
        .call(executor, new Callable<String>() {
          @Override
          public String call() throws Exception {
            File metadata = new File()
                .setParents(Collections.singletonList("root"))
                .setMimeType("text/plain")
                .setName(name);

            // This is a metadata-only create, so the file is made empty with no content uploaded.
            File googleFile = drive.files().create(metadata).execute();
            if (googleFile == null) {
              throw new IOException("Null result when requesting file creation.");
            }

            return googleFile.getId();
          }
        });
  }

  /**
   * Uploads the given image as JPEG under the parent folder (root by default), with optional
   * properties, and returns the created file with its ID.
   */
  @NonNull
  public Task<File> uploadImage(final String name,
      @Nullable final String searchCriteria, @NonNull final java.io.File imageFile, final
      HashMap<String, String> properties) {
    return Tasks
        .call(executor, new Callable<File>() {
          @Override
          public File call() throws Exception {
            String parent = searchCriteria;
            if (parent == null) {
              parent = "root";
            }
            List<String> parents = Collections.singletonList(parent);
            File metadata = new File()
                .setParents(parents)
                .setName(name);
            if (properties != null) {
              metadata.setProperties(properties);
            }
            // The upload is labelled JPEG whatever the file's real format. The metadata itself
            // sets no MIME type; only the content does.
            String mimeType = "image/jpeg";
            FileContent mediaContent = new FileContent(mimeType, imageFile);
            // The "id" fields mask means the returned File has only its id populated. Name,
            // parents and properties read back null.
            File googleFile = drive.files().create(metadata,
                mediaContent)
                .setFields("id")
                .execute();
            return googleFile;
          }
        });
  }

  /**
   * Uploads the given file with the given MIME type under the parent folder (root by default),
   * with optional properties, and returns the created file with its ID.
   */
  @NonNull
  public Task<File> uploadMedia(final String name,
      @Nullable final String parentFolderId, @NonNull final java.io.File imageFile,
      final HashMap<String, String> properties, String mimeType) {
    return Tasks
        .call(executor, new Callable<File>() {
          @Override
          public File call() throws Exception {
            String parent = parentFolderId;
            if (parent == null) {
              parent = "root";
            }
            List<String> parents = Collections.singletonList(parent);
            File metadata = new File()
                .setParents(parents)
                .setName(name);
            // Null properties are left unset, while an empty map is still sent as the properties
            // value.
            if (properties != null) {
              metadata.setProperties(properties);
            }
            // The caller's mimeType goes only into the content. Unlike uploadFile, the metadata
            // carries no MIME type, and the returned File again holds only its id.
            FileContent mediaContent = new FileContent(mimeType, imageFile);
            File googleFile = drive.files().create(metadata,
                mediaContent)
                .setFields("id")
                .execute();
            return googleFile;
          }
        });
  }

  /**
   * Returns an Intent that lets the user pick a plain-text document.
   */
  @NonNull
  public Intent createOpenDocumentIntent() {
    // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to documents that can be
    // opened as streams. That is the kind of access readUriContent uses through openInputStream.
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("text/plain");
    return intent;
  }

  /**
   * Creates a folder with a description and custom properties. It returns a DriveFile holding the
   * raw File and its id, but the name field is not copied. Unlike the other create methods, a null
   * parentId places the folder in appDataFolder rather than root.
   */
  @NonNull
  public Task<DriveFile> createFolderWithProperties(final String name, @Nullable final String parentId,
      final HashMap<String, String> properties, final String descript) {
    return Tasks
        .call(executor, new Callable<DriveFile>() {

          @NonNull
          @Override
          public DriveFile call() throws Exception {

            DriveFile driveFile = new DriveFile();

            String parent = parentId;
            if (parent == null) {
              parent = "appDataFolder";
            }
            java.util.List<String> parents = Collections.singletonList(parent);

            File metadata = new File()
                .setParents(parents)
                .setDescription(descript)
                .setProperties(properties)
                .setMimeType("application/vnd.google-apps.folder")
                .setName(name);

            // A null response is turned into an IOException, so the Task fails rather than
            // returning a holder without an id.
            File googleFile = drive.files().create(metadata).execute();
            if (googleFile == null) {
              throw new IOException("Null result when requesting file creation.");
            }

            driveFile.setFile(googleFile);
            driveFile.setId(googleFile.getId());
            return driveFile;
          }
        });
  }

  /**
   * Finds a folder by exact name in the appDataFolder space, or creates one when none matches. The
   * search ignores parentId, so a same-named folder anywhere in that space counts. With several
   * matches, the first one listed is used. A null parentId creates the new folder under root,
   * which lies outside the space that was searched.
   */
  @NonNull
  public Task<DriveFile> getOrCreateFolder(final String name, @Nullable final String parentId) {
    return Tasks
        .call(executor, new Callable<DriveFile>() {

          @NonNull
          @Override
          public DriveFile call() throws Exception {
            File googleFile = null;
            DriveFile driveFile = new DriveFile();

            // The name is escaped and wrapped in single quotes, so a name such as O'Brien still
            // forms a valid query.
            FileList result = drive.files().list()
                .setQ("mimeType = 'application/vnd.google-apps.folder"
                    + "' and name = '" + escapeQueryValue(name) + "' ")
                .setSpaces("appDataFolder")
                .execute();

            // The name is copied only on this found branch. A newly created folder comes back with
            // just its id.
            if (result.getFiles().size() > 0) {
              driveFile.setId(result.getFiles().get(0).getId());
              driveFile.setName(result.getFiles().get(0).getName());
              googleFile = result.getFiles().get(0);
            } else {
              String parent = parentId;
              if (parent == null) {
                parent = "root";
              }
              java.util.List<String> parents = Collections.singletonList(parent);
              File metadata = new File()
                  .setParents(parents)
                  .setMimeType("application/vnd.google-apps.folder")
                  .setName(name);

              googleFile = drive.files().create(metadata).execute();
              if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
              }
            }

            // Both branches reach here with googleFile set, so the id is written again. For a
            // found folder it is the same value as before.
            driveFile.setId(googleFile.getId());
            return driveFile;
          }
        });
  }

  /**
   * Creates a text file with the given content under the parent folder (root by default)
   * and returns its file ID.
   */
  @NonNull
  public Task<DriveFile> createTextFileWithContent(final String name,
      final String content, @Nullable final String parentId) {
    return Tasks
        .call(executor, new Callable<DriveFile>() {

          @NonNull
          @Override
          public DriveFile call() throws Exception {

            String parent = parentId;
            if (parent == null) {
              parent = "root";
            }
            java.util.List<String> parents = Collections.singletonList(parent);

            File metadata = new File()
                .setParents(parents)
                .setMimeType("text/plain")
                .setName(name);

            // ByteArrayContent.fromString encodes the string as UTF-8 bytes before upload.
            ByteArrayContent mediaTxt = ByteArrayContent
                .fromString("text/plain", content);

            File googleFile = drive.files().create(metadata, mediaTxt).execute();
            if (googleFile == null) {
              throw new IOException("Null result when requesting file creation.");
            }

            DriveFile driveFile = new DriveFile();
            driveFile.setId(googleFile.getId());
            return driveFile;
          }
        });
  }

  /**
   * Returns the ID of the first text file with the given name in the app data folder, or
   * creates one with the given content under the parent folder (root by default).
   */
  @NonNull
  public Task<DriveFile> getOrCreateTextFile(final String name,
      final String content, @Nullable final String parentId) {
    return Tasks
        .call(executor, new Callable<DriveFile>() {

          @NonNull
          @Override
          public DriveFile call() throws Exception {
            File googleFile = null;
            DriveFile driveFile = new DriveFile();

            // Matches plain-text files by exact name. The query ignores parentId, so a file under
            // any parent in the space is reused.
            FileList result = drive.files().list()
                .setQ("mimeType = 'text/plain"
                    + "' and name = '" + escapeQueryValue(name) + "' ")
                .setSpaces("appDataFolder")
                .execute();

            // An existing file is returned as it is. The content argument is used only when
            // creating, so it never overwrites a file that was found.
            if (result.getFiles().size() > 0) {
              googleFile = result.getFiles().get(0);
            } else {
              String parent = parentId;
              if (parent == null) {
                parent = "root";
              }
              java.util.List<String> parents = Collections.singletonList(parent);

              File metadata = new File()
                  .setParents(parents)
                  .setMimeType("text/plain")
                  .setName(name);

              ByteArrayContent mediaTxt = ByteArrayContent
                  .fromString("text/plain", content);

              googleFile = drive.files().create(metadata, mediaTxt).execute();
              if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
              }
            }
            driveFile.setId(googleFile.getId());
            return driveFile;
          }
        });
  }

  /**
   * Deletes the file with the given ID; a file that is already gone counts as deleted.
   */
  @NonNull
  public Task<Boolean> deleteFile(@Nullable final String fileId) {
    return Tasks
        .call(executor, new Callable<Boolean>() {

          @Nullable
          @Override
          public Boolean call() throws Exception {
            try {
              // A null ID skips the request and still reports true, the same result as a real
              // deletion.
              if (fileId != null) {
                drive.files().delete(fileId).execute();
              }
              return true;
            } catch (GoogleJsonResponseException e) {
              // Only 404 counts as success. Any other HTTP error leaves this catch and reaches the
              // false at the end.
              if (e.getDetails().getCode() == 404) {
                // file not found notify anyway
                return true;
              }
            } catch (Exception ex) {
              // Other exceptions are logged and turned into false. The Task itself therefore
              // succeeds, and callers must check the Boolean.
              ex.printStackTrace();
            }
            return false;
          }
        });
  }

  /**
   * Streams the file's bytes into destinationFile and reports success as a Boolean. Opening the
   * FileOutputStream truncates the destination before the request is sent. A failed download can
   * therefore leave the file empty or partly written, while the Task still succeeds with false.
   */
  @NonNull
  public Task<Boolean> downloadFile(@NonNull final java.io.File destinationFile, @NonNull final String fileId) {
    return Tasks
        .call(executor, new Callable<Boolean>() {

          @Nullable
          @Override
          public Boolean call() {
            try (OutputStream outputStream = new FileOutputStream(destinationFile)) {
              // This fetches the file's content rather than its metadata. The try-with-resources
              // closes the stream on both success and failure.
              drive.files().get(fileId)
                  .executeMediaAndDownloadTo(outputStream);
              return true;
            } catch (Exception e) {
              return false;
            }
          }
        });
  }

  /**
   * Asks the server to convert the file to JPEG and writes the result to destinationFile. Unlike
   * downloadFile, any failure propagates, so the Task fails instead of returning a flag.
   */
  @NonNull
  public Task<Void> exportImage(@NonNull final java.io.File destinationFile, @NonNull final String fileId) {
    return Tasks
        .call(executor, new Callable<Void>() {

          @Nullable
          @Override
          public Void call() throws Exception {
            try (OutputStream outputStream = new FileOutputStream(destinationFile)) {
              drive.files().export(fileId, "image/jpeg")
                  .executeMediaAndDownloadTo(outputStream);
            }
            return null;
          }
        });
  }

  /**
   * Runs on the calling thread, not the executor, and blocks until the server answers. The "*"
   * mask asks for every About field, and an IOException is logged and yields null.
   */
  public About getAbout() {
    About result = null;
    try {
      result = drive.about().get().setFields("*").execute();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Fetches the file's metadata with the server's default fields. Any exception is logged and the
   * Task succeeds with null, so callers cannot tell a missing file from a network failure.
   */
  public Task<File> getFile(final String fileId) {
    return Tasks
        .call(executor, new Callable<File>() {

          @Override
          public File call() throws Exception {
            try {
              return drive.files().get(fileId)
                  .execute();
            } catch (Exception e) {
              e.printStackTrace();
            }
            return null;
          }
        });
  }

  /**
   * Returns a {@link Task} containing a list of files.
   */
  @NonNull
  public Task<FileList> listFiles(final String lastPageToken) {
    // A null token asks for the first page; nextPageToken leads to the next one.
    return Tasks
        .call(executor, new Callable<FileList>() {

          @Override
          public FileList call() throws Exception {
            // The fields mask keeps nextPageToken and a few file fields, so any field outside it,
            // such as createdTime, reads back null. Passing the returned token back in fetches the
            // next page, and on the last page it comes back null.
            return drive.files().list().setPageToken(lastPageToken)
                .setFields("nextPageToken,files/id,files/kind,files/mimeType,"
                    + "files/name,files/properties,files/description,"
                    + "files/size")
                .setSpaces("appDataFolder")
                .execute();
          }
        });
  }

  /**
   * Returns a {@link Task} containing a list of files.
   */
  @NonNull
  public Task<FileList> listAppDataFiles() {
    return Tasks
        .call(executor, new Callable<FileList>() {

          @Override
          public FileList call() throws Exception {
            // No page token is passed, so only the first page of app-data files is returned, with
            // the server's default fields.
            return drive.files().list()
                .setSpaces("appDataFolder")
                .execute();
          }
        });
  }

  /**
   * Lists the direct children of one folder. A null folderId becomes the literal text null, giving
   * "'null' in parents". The mask omits nextPageToken, so only the first page of children is
   * reachable.
   */
  @NonNull
  public Task<FileList> listChildFiles(final String folderId) {
    return Tasks
        .call(executor, new Callable<FileList>() {

          @Override
          public FileList call() throws Exception {
            return drive.files().list()
                .setFields("files/id,files/kind,files/mimeType,"
                    + "files/name,files/properties,files/description")
                .setQ("'" + escapeQueryValue(folderId) + "' in parents") // Query
                .setSpaces("appDataFolder")
                .execute();
          }
        });
  }

  /**
   * Returns a {@link Task} containing a list of files.
   */
  @NonNull
  public Task<FileList> listFileSizes(final String lastPageToken) {
    return Tasks
        .call(executor, new Callable<FileList>() {

          @Override
          public FileList call() throws Exception {
            // The mask holds only files/size, so each entry carries a size and nothing else. No
            // nextPageToken comes back to reach a later page.
            return drive.files().list().setPageToken(lastPageToken)
                .setFields("files/size")
                .setSpaces("appDataFolder")
                .execute();
          }
        });
  }

  /**
   * Opens the file identified by `fileId` and returns a [Pair] of its name and
   * contents.
   */
  @NonNull
  public Task<Pair<String, String>> readFileContent(@NonNull final String fileId) {

    // Makes two requests for the same ID: the first reads the name and the second streams the
    // content.
    return Tasks
        .call(executor, new Callable<Pair<String, String>>() {

          @Nullable
          @Override
          public Pair<String, String> call() throws Exception {

            // Errors from this metadata request propagate and fail the Task. Errors while reading
            // the content below become a null result instead.
            File metadata = drive.files().get(fileId).execute();
            String name = metadata.getName();

            try (InputStream inputStream = drive.files().get(fileId).executeMediaAsInputStream()) {

              BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
              StringBuilder stringBuilder = new StringBuilder();

              String line;
              // readLine strips line terminators, so lines are joined with nothing between them:
              // two lines a and b come back as ab. Bytes are decoded with the platform default
              // charset.
              while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
              }

              String contents = stringBuilder.toString();

              return Pair.create(name, contents);
            } catch (Exception e) {
              return null;
            }
          }
        });
  }

  /**
   * Reads the display name and text of a content URI, such as one picked through
   * createOpenDocumentIntent. A failure looking up the name is swallowed and leaves the name null.
   * A failure reading the content makes the whole result null.
   */
  @NonNull
  public Task<Pair<String, String>> readUriContent(@NonNull final ContentResolver resolver, @NonNull final Uri uri) {
    return Tasks
        .call(executor, new Callable<Pair<String, String>>() {

          @Nullable
          @Override
          public Pair<String, String> call() throws Exception {
            String name = null;
            try (Cursor returnCursor =
                  resolver.query(uri, null, null, null, null)) {
              if (returnCursor != null && returnCursor.moveToFirst()) {
                // If the provider has no DISPLAY_NAME column, the index is -1 and getString
                // throws. The empty catch below then leaves name null.
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = returnCursor.getString(nameIndex);
              } else {
                // This exception reaches only the empty catch beneath it, so an empty or null
                // cursor leads straight on to reading the content.
                throw new IOException("Empty cursor returned for file.");
              }

            } catch (Exception ex) {
            }

            // The content is opened as a second, separate read, after the cursor from the name
            // lookup has already been closed.
            try (InputStream inputStream = resolver.openInputStream(uri)) {
              BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
              StringBuilder stringBuilder = new StringBuilder();
              String line;
              // As in readFileContent, line breaks are dropped as the lines are joined.
              while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
              }

              String contents = stringBuilder.toString();

              return Pair.create(name, contents);
            } catch (Exception ex) {

            }

            // Reached only when opening or reading the stream threw.
            return null;
          }
        });
  }

  /**
   * Updates the file identified by `fileId` with the given `name` and `content`.
   */
  @NonNull
  public Task<Void> updateTextFile(@NonNull final String fileId, final String name, final String content) {
    return Tasks
        .call(executor, new Callable<Void>() {

          @Nullable
          @Override
          public Void call() throws Exception {
            File metadata = new File()
                .setName(name);

            ByteArrayContent mediaTxt = ByteArrayContent.fromString("text/plain", content);

            // The whole content is replaced by the given string. Metadata other than the name is
            // left as it was.
            drive.files().update(fileId, metadata, mediaTxt).execute();

            return null;
          }
        });
  }

  /**
   * Returns every file in the appDataFolder space whose name and MIME type both match exactly. The
   * mask also asks for createdTime and starred, but only id, name, modifiedTime and size are
   * copied, so those two stay null in each DriveFile. Only the first page of results is read.
   */
  @NonNull
  public Task<List<DriveFile>> listFilesByNameAndType(final String fileName, final String mimeType) {
    return Tasks
        .call(executor, new Callable<List<DriveFile>>() {

          @Override
          @NonNull
          public List<DriveFile> call() throws Exception {

            List<DriveFile> driveFiles = new ArrayList<>();

            FileList result = drive.files().list()
                .setQ("name = '" + escapeQueryValue(fileName) + "' and mimeType ='"
                    + escapeQueryValue(mimeType) + "'")
                .setSpaces("appDataFolder")
                .setFields("files(id, name,size,createdTime,modifiedTime,starred)")
                .execute();

            for (int i = 0; i < result.getFiles().size(); i++) {
              DriveFile driveFile = new DriveFile();
              driveFile.setId(result.getFiles().get(i).getId());
              driveFile.setName(result.getFiles().get(i).getName());
              driveFile.setModifiedTime(result.getFiles().get(i).getModifiedTime());
              driveFile.setSize(result.getFiles().get(i).getSize());
              driveFiles.add(driveFile);
            }

            return driveFiles;
          }
        });
  }

  /**
   * Uses the same folder query as getOrCreateFolder but returns every match, each with its id and
   * name. An empty list means no such folder exists, and only the first page is read.
   */
  @NonNull
  public Task<List<DriveFile>> listFoldersByName(final String folderName) {
    return Tasks
        .call(executor, new Callable<List<DriveFile>>() {

          @Override
          @NonNull
          public List<DriveFile> call() throws Exception {

            List<DriveFile> driveFiles = new ArrayList<>();

            FileList result = drive.files().list()
                .setQ("mimeType = 'application/vnd.google-apps.folder"
                    + "' and name = '" + escapeQueryValue(folderName) + "' ")
                .setSpaces("appDataFolder")
                .execute();

            for (int i = 0; i < result.getFiles().size(); i++) {
              DriveFile driveFile = new DriveFile();
              driveFile.setId(result.getFiles().get(i).getId());
              driveFile.setName(result.getFiles().get(i).getName());
              driveFiles.add(driveFile);
            }

            return driveFiles;
          }
        });
  }

  /**
   * Sends a metadata update that changes only the name of fileId. The returned DriveFile is new
   * and empty, with no id or name set, and the server's response is discarded.
   */
  @NonNull
  public Task<DriveFile> renameFile(final String oldFilename, final String newFilename, @NonNull final String fileId) {
    return Tasks
        .call(executor, new Callable<DriveFile>() {

          @NonNull
          @Override
          public DriveFile call() throws Exception {
            File metadata = new File()
                .setName(newFilename);

            drive.files().update(fileId, metadata).execute();

            DriveFile driveFile = new DriveFile();
            return driveFile;
          }
        });
  }

  /**
   * Sends only the properties field, so name, content and parents stay as they are. The updated
   * File comes back with the server's default fields.
   */
  @NonNull
  public Task<File> updateProperties(final HashMap<String, String> propertyMap, @NonNull final String fileId) {
    return Tasks
        .call(executor, new Callable<File>() {

          @NonNull
          @Override
          public File call() throws Exception {
            File metadata = new File()
                .setProperties(propertyMap);

            return drive.files().update(fileId, metadata).execute();
          }
        });
  }

  // Escapes a value for use inside a single-quoted Drive query literal.
  private static String escapeQueryValue(String value) {
    // Null passes through unchanged, and the callers' string concatenation then writes it as the
    // text null.
    if (value == null) {
      return null;
    }
    // Backslashes are doubled before quotes are escaped, because in the other order the backslash
    // added before each quote would itself be doubled. For example, O'Brien becomes O\'Brien and
    // a\b becomes a\\b.
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }
}
