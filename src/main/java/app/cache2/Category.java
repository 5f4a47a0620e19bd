/*
 * Plain holder for one parsed category: a name and its list of resource entries, both filled by
 * CacheIndex.parse through the setters and null until then.
 */
package app.cache2;

import java.util.List;

/**
 * 分类
 * 值对象
 */
public class Category  {
    public Category(){
    }

    /**
     * 获得项集 
     */
    public List<ResourceEntry> getItems() {
        return items;
    }

    /**
     * 获得名称 
     */
    public String getName() {
        return name;
    }

    /**
     * 设置项集 
     */
    public void setItems(List<ResourceEntry> items) {
        this.items = items;
    }

    /**
     * 设置名称 
     */
    public void setName(String name) {
        this.name = name;
    }

    public List<ResourceEntry> items;

    /**
     * 名称 
     */
    public String name;
}
