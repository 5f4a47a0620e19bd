/*
 * Plain holder for one resource in a parsed category, filled by CacheIndex.parse through the
 * setters. Because the parser uses optInt and optString, missing JSON fields leave priority,
 * revision and the bound edges at 0 and key as an empty string.
 */
package app.cache2;

/**
 * 资源项 
 * 值对象
 */
public class ResourceEntry {
    /**
     * 优先级 
     */
    public int priority;

    /**
     * 边界 
     */
    public Bounds bounds;

    /**
     * 键 
     */
    public String key;

    /**
     * 修订号 
     */
    public int revision;

    /**
     * Four integer edges of a rectangle, read from the item's bounds object. The code does not
     * check that left is at most right or that top is at most bottom.
     */
    public static class Bounds {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public ResourceEntry() {
    }

    /**
     * 获得优先级 
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 获得边界 
     */
    public Bounds getBounds() {
        return bounds;
    }

    /**
     * 获得键 
     */
    public String getKey() {
        return key;
    }

    /**
     * 获得修订号 
     */
    public int getRevision() {
        return revision;
    }

    /**
     * 设置优先级 
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 设置边界 
     */
    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    /**
     * 设置键 
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 设置修订号 
     */
    public void setRevision(int revision) {
        this.revision = revision;
    }
}
