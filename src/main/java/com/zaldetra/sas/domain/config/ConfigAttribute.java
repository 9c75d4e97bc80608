/*
 * Represents a named configuration value that can hold nested child attributes, forming a tree.
 * Each node gets a random UUID id when constructed, which setAttributeId can replace but not
 * clear. The child list is created lazily on the first addAttribute, so getChildren returns null
 * until then or until setChildren is called.
 */
package com.zaldetra.sas.domain.config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConfigAttribute {
    private String attributeId;
    private String name;
    private String value;
    private List<ConfigAttribute> children;

    public ConfigAttribute()
    {
        this.attributeId = UUID.randomUUID().toString();
    }

    /**
     * globally unique id
     */
    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        // A null id is ignored, so the generated UUID stays in place.
        if(attributeId == null)
            return;
        this.attributeId = attributeId;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ConfigAttribute> getChildren() {
        return children;
    }

    public void setChildren(List<ConfigAttribute> children) {
        this.children = children;
    }

    public void addAttribute(ConfigAttribute attribute){
        if(this.children == null)
            this.children = new ArrayList<>();
        this.children.add(attribute);
    }

    public void deleteAttribute(ConfigAttribute attribute){
        // Removal goes through List.remove, which compares with equals; equals is not overridden
        // here, so only the same instance is removed.
        if(this.children == null)
            return;
        this.children.remove(attribute);
    }
}
