/*
 * Binds each Level into an inflated row with image and name. On tap, it either shows the ready
 * interstitial held in MainActivity's companion or, with none ready, opens TestActivity directly.
 * The tapped index goes into a shared companion field.
 */
package info.dordarel.hsk_5_online_test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class MainTestsAdapter(private val listItems: List<Level>, private val mContext: Context) :
    RecyclerView.Adapter<MainTestsAdapter.ViewHolder>() {

    companion object {
        /**
         * Global index of the last tapped row, set before any ad or navigation; starts at 0.
         */
        var pos: Int = 0
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.rv_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listItem = listItems[position]
        holder.ivLevelImg.setImageResource(listItem.img)
        holder.tvLevelName.text = listItem.name
        holder.rel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pos = position
                // Both checks use MainActivity's companion state; with no loaded ad or a load
                // flagged in progress, the test opens at once.
                if (MainActivity.mInterstitialAd != null && !MainActivity.mAdIsLoading) {
                    // TestActivity is opened by MainActivity once the ad is dismissed
                    MainActivity.mInterstitialAd?.show(mContext as Activity)
                } else {
                    mContext.startActivity(Intent(mContext, TestActivity::class.java))
                }

            }
        })
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Looks up the three row views once per holder so binding only sets their content.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLevelName: TextView = itemView.findViewById(R.id.tvLevelName)
        var rel: RelativeLayout = itemView.findViewById(R.id.rel)
        var ivLevelImg: ImageView = itemView.findViewById(R.id.ivLevelImg)
    }
}
