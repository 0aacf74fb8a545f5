/*
 * Shows the caller's mutable list directly; each edit method changes that list and notifies the
 * exact position it touched. A bound tile shows its text according to its upload status. Clicks
 * send an operation and the holder's current position, so the caller reads the item back through
 * get.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.file

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import java.io.File

/**
 * The report's attachments, the add tile last. A tap on the add tile asks to [FileOperation.ADD], on a
 * failed upload to [FileOperation.RETRY], on an attachment's remove mark to [FileOperation.REMOVE].
 */
class FileListAdapter(
    private val context: Context,
    private val items: MutableList<FileItem>,
    private val onOperation: (FileOperation, Int) -> Unit
) : RecyclerView.Adapter<FileListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvFileName)
        val remove: TextView = view.findViewById(R.id.tvRemove)
    }

    fun get(position: Int): FileItem = items[position]

    /** Replaces the attachment of the same id, or puts it before the add tile. */
    fun addOrUpdateItem(item: FileItem) {
        // The add tile is skipped, so only attachments match by id.
        val index = items.indexOfFirst { it.kind != FileKind.ADD_SLOT && it.id == item.id }
        if (index >= 0) {
            items[index] = item
            notifyItemChanged(index)
        } else {
            // With no add tile the item goes at the end. For [A, B, ADD], adding C inserts it at
            // index 2, giving [A, B, C, ADD].
            val at = items.indexOfFirst { it.kind == FileKind.ADD_SLOT }.takeIf { it >= 0 } ?: items.size
            items.add(at, item)
            notifyItemInserted(at)
        }
    }

    fun updateFile(id: Long, status: UploadStatus, progress: Int, size: Long) {
        val index = items.indexOfFirst { it.kind != FileKind.ADD_SLOT && it.id == id }
        // An unknown id, such as one already removed, is ignored.
        if (index < 0) return
        // The item is changed in place, because status, progress and size are vars.
        items[index].apply {
            this.status = status
            this.progress = progress
            this.size = size
        }
        notifyItemChanged(index)
    }

    fun removeItem(item: FileItem) {
        // indexOf uses data-class equality on all fields. In-place updates keep the same object,
        // which still matches itself.
        val index = items.indexOf(item)
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Only resets the tile to uploading at 0% with its old size. The caller must start the upload
     * again.
     */
    fun retry(item: FileItem) = updateFile(item.id, UploadStatus.UPLOADING, 0, item.size)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.issue_report_file_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        if (item.kind == FileKind.ADD_SLOT) {
            holder.name.text = context.getString(R.string.issue_report_add_file)
            holder.remove.visibility = View.GONE
            // The position is read at click time, so it reflects changes made since binding. It
            // can be RecyclerView.NO_POSITION while a change is pending.
            holder.itemView.setOnClickListener { onOperation(FileOperation.ADD, holder.bindingAdapterPosition) }
            // Returns early so the attachment text and listeners below never apply to the add
            // tile.
            return
        }
        holder.name.text = when (item.status) {
            // The resource formats the progress, so 40 shows a 40% uploading text.
            UploadStatus.UPLOADING -> context.getString(R.string.issue_report_uploading, item.progress)
            UploadStatus.SUCCESS -> File(item.path).name
            UploadStatus.FAILED -> context.getString(R.string.issue_report_upload_failed)
        }
        holder.remove.visibility = View.VISIBLE
        holder.remove.setOnClickListener { onOperation(FileOperation.REMOVE, holder.bindingAdapterPosition) }
        // Set on every bind because holders are reused. A tap on an uploading or finished tile
        // does nothing.
        holder.itemView.setOnClickListener {
            if (item.status == UploadStatus.FAILED) onOperation(FileOperation.RETRY, holder.bindingAdapterPosition)
        }
    }
}
