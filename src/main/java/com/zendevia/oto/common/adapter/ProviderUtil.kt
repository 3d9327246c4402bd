package com.zendevia.oto.common.adapter

/**
 * A utility class to provide items from a given data source to the adapter.
 * Implements the ItemProvider interface to provide a standardized means of accessing items.
 *
 * @property countItems A function that returns the total number of items in the provider.
 * @property itemAt A function that retrieves the item at the given position.
 */
class ProviderUtil<T>(
    val countItems: () -> Int,
    val itemAt: (position: Int) -> T
) : ItemProvider<T> {

    /**
     * Constructor for creating a ProviderUtil instance from a list of items.
     *
     * @param items The list of items to be provided.
     */
    constructor(items: List<T>) : this({ items.size }, { items[it] })

    /**
     * Gets the total number of items available in the provider.
     *
     * @return The number of items.
     */
    override val itemSize get() = countItems.invoke()

    /**
     * Gets the item at the specified position in the data source.
     *
     * @param position The position of the item to retrieve.
     * @return The item at the given position.
     */
    override fun getItem(position: Int) = itemAt.invoke(position)
}
