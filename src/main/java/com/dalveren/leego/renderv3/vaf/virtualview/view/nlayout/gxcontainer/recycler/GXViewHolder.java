package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A list item of a container: its view and the template it was made from. */
public class GXViewHolder extends RecyclerView.ViewHolder {
    private String templateId;

    public GXViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
