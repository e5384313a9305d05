/*
 * Declares a storage abstraction for checking paths, opening and creating folders, and listing
 * folder contents.
 */
package app.files;

import java.util.ArrayList;
import java.util.Map;

public interface FileStore {
    boolean exists(String  path);
    void openFolder(String  path);
    ArrayList<String> listFolders();
    Map<String, ArrayList<String>> listAllFiles();
    ArrayList<String> listFiles(String folder);
    void createFolder(String path);
}
