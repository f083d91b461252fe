/*
 * Binds Level rows like MainTestsAdapter but adds a title from a fixed list, and a tap opens the
 * store listing for the package at the same index instead of a test. Levels, titles and packages
 * are three parallel lists joined only by position, so a level list longer than either fixed list
 * would throw when binding or tapping.
 */
package info.dordarel.hsk_5_online_test

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class MoreTestsAdapter(private val listItems: List<Level>, private val mContext: Context) :
    RecyclerView.Adapter<MoreTestsAdapter.ViewHolder>() {

    /**
     * titles and packages are paired by index with listItems, e.g. position 0 takes the first
     * title and the first package.
     */
    val titles = listOf("HSK二级", "HSK三级", "HSK四级", "HSK五级", "HSK六级")
    val packages = listOf ("example.hsktests.hsk_2_online_test",
        "example.hsktests.hsk_3_online_test",
        "example.hsktests.hsk_4_online_test",
        "example.hsktests.hsk_5_online_test",
        "example.hsktests.hsk_6_online_test")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.rv_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listItem = listItems[position]
        holder.tvTitle.text = titles[position]
        holder.ivLevelImg.setImageResource(listItem.img)
        holder.tvLevelName.text = listItem.name
        holder.rel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The market scheme opens the store app; when nothing handles it, the catch
                // retries with the web URL for the same package.
                try {
                    mContext.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${packages[position]}")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    mContext.startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${packages[position]}"))
                    )
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Only this adapter fills tvTitle; the shared rv_item layout is also used by
         * MainTestsAdapter, which leaves it as inflated.
         */
        val tvTitle: TextView = itemView.findViewById(R.id.tt)
        var tvLevelName: TextView = itemView.findViewById(R.id.tvLevelName)
        var rel: RelativeLayout = itemView.findViewById(R.id.rel)
        var ivLevelImg: ImageView = itemView.findViewById(R.id.ivLevelImg)
    }
}
