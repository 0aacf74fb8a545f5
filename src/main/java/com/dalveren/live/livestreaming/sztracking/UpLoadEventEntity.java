/*
 * Serializable holder for one tracking event, carrying page id, page type, page section, operation
 * and target type as plain strings. Fields can be set directly or through setters. The getters
 * turn null into an empty string, but toString prints the raw fields, so an unset field shows as
 * 'null' there.
 */
package com.dalveren.live.livestreaming.sztracking;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UpLoadEventEntity implements Serializable
{
    @Override
    public String toString()
    {
        return "UpLoadEventEntity{" +
                "page_id='" + page_id + '\'' +
                ", page_type='" + page_type + '\'' +
                ", operation='" + operation + '\'' +
                ", page_section='" + page_section + '\'' +
                ", target_type='" + target_type + '\'' +
                '}';
    }

    public String page_id;
    public String page_type;
    public String operation;
    public String page_section;
    public String target_type;

    public String getOperation()
    {
        return null == operation ? "" : operation;
    }

    public String getPage_id()
    {
        return null == page_id ? "" : page_id;
    }

    public String getPage_section()
    {
        return null == page_section ? "" : page_section;
    }

    public String getPage_type()
    {
        return null == page_type ? "" : page_type;
    }

    public String getTarget_type()
    {
        return null == target_type ? "" : target_type;
    }

    public void setOperation(String operation)
    {
        this.operation = operation;
    }

    public void setPage_id(String page_id)
    {
        this.page_id = page_id;
    }

    public void setPage_section(String page_section)
    {
        this.page_section = page_section;
    }

    public void setPage_type(String page_type)
    {
        this.page_type = page_type;
    }

    public void setTarget_type(String target_type)
    {
        this.target_type = target_type;
    }
}
