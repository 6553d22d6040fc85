package com.zenrimex.playeribo.iptv.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellationException

/**
 * The one adapter behind every list of the catalogue screens (live, movies, series): the rows differ
 * only in their layout and in how a row is filled, so one small class serves them all.
 * A row with [onPick] is clickable (touch or D-pad Enter) and keeps the selected state, so the
 * chosen category or channel stays marked while focus moves elsewhere.
 */
class RowAdapter<T>(
    private val layout: Int,
    private val bind: (View, T) -> Unit,
    private val onPick: ((T) -> Unit)? = null
) : RecyclerView.Adapter<RowAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<T> = emptyList()
    private var selected = RecyclerView.NO_POSITION

    /**
     * Replaces the whole list and redraws every row. A selectedPosition beyond the new list marks
     * no row.
     */
    fun submit(list: List<T>, selectedPosition: Int = RecyclerView.NO_POSITION) {
        items = list
        selected = selectedPosition
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        bind(holder.itemView, items[position])
        // Set on every bind, because a recycled view keeps the selected state of the row it showed
        // before.
        holder.itemView.isSelected = position == selected
        // Without onPick, rows get no click listener and stay unclickable.
        val pick = onPick ?: return
        holder.itemView.setOnClickListener {
            // The holder may have moved since binding; its current position is the one clicked.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selected
            selected = pos
            // Redraws the previously marked row so it loses its mark. With nothing marked before,
            // only the new row is redrawn.
            if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
            notifyItemChanged(pos)
            pick(items[pos])
        }
    }
}

/** A failed request leaves its list empty and the screen stays; only cancellation goes on up. */
suspend fun <T> loadOrEmpty(request: suspend () -> List<T>): List<T> =
    try {
        request()
    } catch (e: CancellationException) {
        // Must come before the general catch, since CancellationException is an Exception.
        // Otherwise a cancelled screen would carry on with an empty list.
        throw e
    } catch (_: Exception) {
        emptyList()
    }
