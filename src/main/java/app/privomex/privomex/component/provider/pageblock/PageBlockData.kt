/*
 * Pairs a UIPageBlock with optional override properties and reports whether the block's kind is
 * MODAL.
 */
package app.privomex.privomex.component.provider.pageblock

import app.privomex.privomex.schema.PageKind
import app.privomex.privomex.schema.Property
import app.privomex.privomex.schema.UIPageBlock

data class PageBlockData(val block: UIPageBlock, val properties: List<Property>? = null) {
    val isModal: Boolean get() = block.data?.kind == PageKind.MODAL

    fun toProperties(): List<Property>? {
        return block.data?.props?.map {
            // A supplied property with the same name replaces the default value; with no match,
            // the block's own value is kept.
            Property(it.name, value = properties?.find { prop -> prop.name == it.name }?.value ?: it.value)
        }
    }
}
