/*
 * Fills a RecyclerView with one cell per ActionInfo, showing its name and icon, with a tap
 * forwarded to its click listener. The red dot shows only when the entry's actionTag is in the
 * given set. Every bind resets the recycled holder first, so nothing from an earlier entry stays.
 */
package com.yy.mobile.ui.bottomexpand

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.basicfunction.ActionInfo

open class BottomExpandFunctionsAdapter(
    private val basicFunctionList: List<ActionInfo>,
    private val showRedDotList: Set<String>
) :
    RecyclerView.Adapter<BottomExpandFunctionsAdapter.FunctionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder {
        return FunctionViewHolder(
            LayoutInflater.from(parent.context).inflate(getRootViewResId(), parent, false)
        )
    }

    /**
     * Subclasses override this to use another cell layout; the holder still looks up the same ids,
     * and any view that is missing stays null and is skipped.
     */
    @LayoutRes
    protected open fun getRootViewResId(): Int {
        return R.layout.item_bottom_expand_function
    }

    override fun getItemCount(): Int {
        return basicFunctionList.size
    }

    override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
        // Holders are recycled, so without this reset a cell that showed a dot or listener for one
        // entry would keep it after being rebound.
        holder.reset()
        val actionInfo  = basicFunctionList[position]
        holder.title?.text = actionInfo.actionName
        holder.icon?.setImageResource(actionInfo.actionIconResId)
        holder.itemView.setOnClickListener {
            actionInfo.actionClickListener.onClick()
        }
        //红点状态
        if (showRedDotList.contains(actionInfo.actionTag)) {
            // The dot is only ever made visible here; hiding is left to reset, so a tag absent
            // from the set leaves it invisible.
            holder.moreRed?.visibility = View.VISIBLE
        }
    }

    class FunctionViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView? = null
        var title: TextView? = null
        var moreRed: ImageView? = null

        init {
            icon = itemView?.findViewById(R.id.bottom_expand_function_icon)
            title = itemView?.findViewById(R.id.bottom_expand_function_title)
            moreRed = itemView?.findViewById(R.id.bottom_expand_function_red_dot)
        }

        fun reset(){
            title?.text = ""
            itemView.setOnClickListener(null)
            // INVISIBLE, unlike GONE, keeps the dot's space in the layout.
            if (moreRed?.visibility != View.INVISIBLE) {
                moreRed?.visibility = View.INVISIBLE
            }
        }
    }
}
