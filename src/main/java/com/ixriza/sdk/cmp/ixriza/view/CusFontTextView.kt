/*
 * Text view that styles itself from the shared font config. Its cusFontStyle attribute names a
 * config entry, and that entry's color, size and typeface are applied when the view is
 * constructed.
 */
package com.ixriza.sdk.cmp.ixriza.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixriza.sdk.cmp.ixriza.R
import com.ixriza.sdk.component.util.tryCatch

class CusFontTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {
    init {
        tryCatch({
            val array = context.obtainStyledAttributes(attrs, R.styleable.CustomFonts)
            val fontId=array.getString(R.styleable.CustomFonts_cusFontStyle)
            // If the attribute is missing, or names an entry absent from the config, the view
            // keeps its normal styling.
            fontId?.let {
                var config = FontParseUtils.queryConfig(it)
                config?.let { fontInfo ->
                    this.setTextColor(Color.parseColor(fontInfo.color))
                    // The float setter treats this size as scaled pixels.
                    this.textSize=fontInfo.size.toFloat()
                    // A named font other than "system" takes priority. Otherwise any weight except
                    // "regular", for example "bold", uses the default bold face.
                    if(!TextUtils.isEmpty(fontInfo.style)&&fontInfo.style!="system"){
                        this.typeface=FontParseUtils.getTypeface(fontInfo.style)
                    }else if (fontInfo.weight!= "regular"){
                        this.typeface=Typeface.DEFAULT_BOLD
                    }
                }

            }
            array.recycle()
        })
    }
}
