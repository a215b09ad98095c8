/*
 * Loads fonts/cmp_font.json from the app assets once, on first use of the object, into a map from
 * item name to FontInfo, and preloads every font file those entries name. Text views read items
 * through queryConfig and getTypeface. If loading fails, the error message is logged, and lookups
 * then return null or the fallback color.
 */
package com.ixriza.sdk.cmp.ixriza.view

import android.graphics.Typeface
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.core.IxriZaCore
import java.io.InputStreamReader
import java.nio.charset.Charset

object FontParseUtils {
    /**
     * Cache of loaded fonts keyed by style name, which is also the file name under fonts/.
     */
    private val typeface = mutableMapOf<String, Typeface>()
    private var fontStyle: Map<String, FontInfo>? = null
    private const val FOLDER_PATH="fonts/"
    init {
        // Runs on first access, so IxriZaCore.applicationContext must already be set by then.
        parseFontConfig()
    }

    private fun parseFontConfig() {
        tryCatch({
            var open = IxriZaCore.applicationContext.assets.open(FOLDER_PATH+"cmp_font.json")
            var reader= InputStreamReader(open,Charset.forName("utf-8"))
            var readText = reader.use { it.readText() }
            fontStyle = Gson().fromJson<Map<String, FontInfo>>(readText, object : TypeToken<Map<String, FontInfo>>(){}.type)
            fontStyle?.entries?.forEach {
                var fontName = it.value.style
                // Skips empty names, "system" and names already loaded, so each font file is
                // created only once even when several entries share it.
                if (!fontName.isNullOrEmpty()&&!TextUtils.isEmpty(fontName)&&!typeface.containsKey(fontName)&&fontName!="system"){
                    typeface[fontName] = Typeface.createFromAsset(IxriZaCore.applicationContext.assets,FOLDER_PATH+fontName)
                }
            }
        }){
            // The second block receives the error and logs its message with this location tag.
            reportFailedMsg("cmp parseFontConfig",it.message.toString())
        }

    }

    private fun reportFailedMsg(location:String,reason:String){
        val data = HashMap<String, String>()
        data["where"] = location
        data["what"] = reason
        IxriZaLogger.logInfo("CMP", "FontParseUtils", data)
    }

    fun getHyperlinkColor(): String {
        // Falls back to a fixed color when there is no "hyperlink" entry or the config did not
        // load.
        return fontStyle?.get("hyperlink")?.color ?: "#407CB9"
    }

    fun getTypeface(name:String?): Typeface? {
        // Returns null for null or empty names and for names that were not preloaded.
        return if (!name.isNullOrEmpty()&&!TextUtils.isEmpty(name)&&typeface.containsKey(name)){
            typeface.get(name)
        }else{
            null
        }
    }

    fun queryConfig(itemName: String): FontInfo? {
        return fontStyle?.get(itemName)
    }

}
