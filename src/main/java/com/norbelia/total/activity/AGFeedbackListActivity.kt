/*
 * Shows the user's feedback records in a RecyclerView. onCreate inflates the binding, wires up the
 * adapter, shows the loading dialog and asks the view model for the list. On success the records
 * are replaced and the empty view is shown only if there are none; on failure the empty view is
 * shown and the error goes to a toast. The adapter reads the shared records list directly.
 */
package com.norbelia.total.activity

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.FeedbackRecord
import com.norbelia.total.databinding.ActivityFeedbackListBinding
import com.norbelia.total.databinding.ItemFeedbackRecordBinding
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import toast.ToastUtils

/** The feedback the signed-in user has sent, newest first (opened from the feedback form's menu). */
class AGFeedbackListActivity : FeedbackListActivityHilt() {

    private val feedBackViewModel: AGFeedBackViewModel by viewModels()
    private lateinit var binding: ActivityFeedbackListBinding
    /**
     * The adapter's only data; it is cleared and refilled as a whole on each successful load.
     */
    private val records = ArrayList<FeedbackRecord>()

    /**
     * binding is lateinit, so this must not be called before onCreate sets it; BaseActivity calls
     * it in onPostCreate.
     */
    override fun getEdgeToEdgeFlexView(): View = binding.feedbackListRoot

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarUtils.initToolbar(this, R.string.feedback_list_title, binding.agToolbar.agToolbar)
        binding.feedbackList.layoutManager = LinearLayoutManager(this)
        binding.feedbackList.adapter = adapter
        showLoading()
        feedBackViewModel.getFeedbackList(
            onSuccess = {
                dismissLoading()
                records.clear()
                records.addAll(it)
                adapter.notifyDataSetChanged()
                binding.feedbackEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
            },
            onFailed = {
                dismissLoading()
                binding.feedbackEmpty.visibility = View.VISIBLE
                ToastUtils.show(it)
            }
        )
    }

    private class Holder(val item: ItemFeedbackRecordBinding) : RecyclerView.ViewHolder(item.root)

    /**
     * The property initialiser runs when the activity is constructed, so the adapter already
     * exists when onCreate assigns it.
     */
    private val adapter = object : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemFeedbackRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = records.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val record = records[position]
            holder.item.feedbackContent.text = record.content
            // The time comes first, then the contact if one is set, then the file count, joined
            // with a spaced middle dot. For example, a record with no contact and 3 files shows
            // the time and the feedback_list_files text for 3.
            val meta = mutableListOf(DateFormat.format("yyyy-MM-dd HH:mm", record.create_time).toString())
            if (record.contact.isNotEmpty()) meta.add(record.contact)
            if (record.files.isNotEmpty()) meta.add(getString(R.string.feedback_list_files, record.files.size))
            holder.item.feedbackMeta.text = meta.joinToString("  ·  ")
        }
    }
}
