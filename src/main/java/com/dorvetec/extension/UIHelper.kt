package com.dorvetec.extension

import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat

import com.dorvetec.R
import com.dorvetec.injections.utils.helper.ResourcesHelper

/**
 * This extension for AppCompatRadioButton
 * This will update the radio button with primary green selected color
 *
 */
fun AppCompatRadioButton.toPrimaryGreen(resourceHelper: ResourcesHelper){

    // Disabled and enabled states get the same colour, so the tint stays primary green even when
    // the button is disabled.
    buttonTintList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled)),
        intArrayOf(resourceHelper.getColor(R.color.primary_green),resourceHelper.getColor(R.color.primary_green))
        )
}

/**
 * This extension for AppCompatRadioButton
 * This will update the radio button with blue selected color
 *
 */
fun AppCompatRadioButton.toSecondaryColor(resourceHelper: ResourcesHelper){

    // Both states map to the same blue, so disabling the button does not change its tint.
    buttonTintList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled),intArrayOf(android.R.attr.state_enabled)),
        intArrayOf(resourceHelper.getColor(R.color.blue_basic),resourceHelper.getColor(R.color.blue_basic)))
}

/**
 * This extension for AppCompatCheckBox
 * This will update the check-box to blue
 *
 */
fun AppCompatCheckBox.toSecondaryColor(resourceHelper: ResourcesHelper){
    // Each cast throws ClassCastException if the selector_radio_button structure changes: it must
    // be a selector whose first child is a layer list holding a GradientDrawable with id
    // inner_circle. mutate() gives this button its own copy, so other users of the selector keep
    // their colour.
    val stateListDrawable = ContextCompat.getDrawable(context,R.drawable.selector_radio_button)!!.mutate() as StateListDrawable

    // children[0] is the drawable for the first state listed in the selector; only that state's
    // inner circle is recoloured.
    val wrappedState = stateListDrawable.constantState as DrawableContainer.DrawableContainerState
    val drawable = wrappedState.children[0] as LayerDrawable
    val gradientDrawable = drawable.findDrawableByLayerId(R.id.inner_circle) as GradientDrawable
    gradientDrawable.setColor(resourceHelper.getColor(R.color.blue_basic))
    buttonDrawable = stateListDrawable
}

/**
 * This extension for AppCompatButton
 * This will update the button's drawable to primary green color
 *
 */

fun AppCompatButton.drawableIconToPrimaryGreen(resourceHelper: ResourcesHelper){

    // Any exception is swallowed, so the icon stays untinted instead of crashing.
    try {
        // Index 0 is the left/start compound drawable; if it is null, nothing is tinted.
        this.compoundDrawables[0] ?.apply {

            setTint(resourceHelper.getColor(R.color.primary_green))
        }
    }catch (e: Exception){

    }

}
