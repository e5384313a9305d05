/*
 * Serializable description of one file-system entry: its path, a root path to compare against, a
 * kind, a lock state, a nesting depth and tags. setPath keeps the path string and a File built
 * from it in step, while setFile replaces only the File. isAtRoot compares path with rootPath, so
 * both must be set before it is called.
 */
package app.model;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class FileEntry implements Serializable {
    private String path;
    private String name;
    private String sourcePath;
    public List<String> tags;
    private String rootPath;
    private LockType lockType;
    private int depth;
    private EntryType type;
    /**
     * Derived from path by setPath. setFile can later make it disagree with the path string.
     */
    private File file;

    /**
     * Builds a folder entry whose path and root are both the app's private files directory, so
     * isAtRoot on the result returns true.
     */
    public static FileEntry createDefault(Context context){
        FileEntry fe = new FileEntry();
        fe.setPath(context.getFilesDir().getAbsolutePath());
        fe.setRootPath(context.getFilesDir().getAbsolutePath());
        fe.setType(EntryType.FOLDER);
        return fe;
    }

    public String getPath() {
        return path;
    }

    public File getFile(){
        return file;
    }

    /**
     * The level is exposed under this name but stored in the depth field.
     */
    public int getLevel() {
        return depth;
    }

    public LockType getLockType() {
        return lockType;
    }

    public String getName() {
        return name;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public List<String> getTags() {
        return tags;
    }

    public EntryType getType() {
        return type;
    }

    /**
     * Uses plain string equality, so a trailing slash or another spelling of the same directory
     * gives false. A null path throws NullPointerException.
     */
    public boolean isAtRoot(){
        return path.equals(this.rootPath);
    }

    public void setPath(String path) {
        this.path = path;
        this.file = new File(path);
    }

    public void setFile(File file){
        this.file =file;
    }

    public void setLevel(int level) {
        this.depth = level;
    }

    public void setLockType(LockType lockType) {
        this.lockType = lockType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(EntryType type) {
        this.type = type;
    }
}
