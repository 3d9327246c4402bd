package com.zendevia.oto.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView

/**
 * [KAdapter] provides a minimal-boilerplate way for defining multiple types of views inside a RecyclerView.
 * Each registered [TypeMatcher] is paired with a lambda creating the [KHolder] for the items it matches.
 */
open class KAdapter(
    val countItems: () -> Int,
    val itemAt: (index: Int) -> Any
) : RecyclerView.Adapter<KHolder<Any>>(), ItemProvider<Any> {

    private val holderCreators = ArrayMap<TypeMatcher<*>, (ViewGroup) -> KHolder<Any>>()
    private val bindListeners = mutableListOf<OnItemBindListener>()
    private val viewTypeCreators = mutableListOf<(ViewGroup) -> KHolder<Any>>()

    init {
        // This runs before any subclass initializer, so the debug binder and the global
        // registration are always added before a subclass registers its own matchers.
        setup(this)
    }

    /**
     * Simple constructor which allows passing in a [List] as your data source. [itemAt] and [countItems] will be
     * generated.
     * @param items List of items to display
     */
    constructor(items: List<Any>) : this({ items.size }, { items[it] })

    /**
     * The number of items to display, as reported by [countItems].
     * @return The size of the list of items to be displayed
     * @see itemAt
     */
    override val itemSize: Int
        get() = countItems()

    /**
     * Adds a listener that is notified after each item has been bound.
     * @param listener An [OnItemBindListener] for this [KAdapter]
     */
    final fun addOnItemBindListener(listener: OnItemBindListener) {
        bindListeners.add(listener)
    }

    final fun removeOnItemBindListener(listener: OnItemBindListener) {
        bindListeners.remove(listener)
    }

    override fun getItem(position: Int): Any {
        return itemAt(position)
    }

    // RecyclerView.Adapter Implementation & Callbacks

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KHolder<Any> {
        // viewType is a stable index into viewTypeCreators, so it keeps pointing at the same
        // creator when matchers are registered or unregistered.
        return when (val creator = viewTypeCreators[viewType]) {
            else -> creator.invoke(parent)
        }
    }

    final override fun onBindViewHolder(holder: KHolder<Any>, position: Int) {
        // An empty payload list sends the full bind through the same path as a partial rebind.
        onBindViewHolder(holder, position, emptyList())
    }

    /**
     * Called for rebinding and basic initial binding.
     * @see notifyItemChanged
     */
    final override fun onBindViewHolder(holder: KHolder<Any>, position: Int, payloads: List<Any>) {
        // The holder is bound before listeners run, so they see the updated views.
        onBind(holder, position, payloads)
        bindListeners.run {
            forEach { that ->
                that.onItemBind(this@KAdapter, position)
            }
        }
    }

    /**
     * Binds views, and applies specific data for each view.
     * @param payloads Objects used by specific binders to avoid rebinding unnecessary data. See [.notifyItemChanged].
     */
    @CallSuper
    protected open fun onBind(holder: KHolder<Any>, position: Int, payloads: List<Any>) {
        // The item is fetched again here, so it must still match the type chosen in
        // getItemViewType for this position.
        holder.onBind(itemAt(position), position, payloads)
    }

    final override fun getItemCount(): Int {
        return countItems()
    }

    final override fun getItemViewType(position: Int): Int {
        return getItemViewType(itemAt(position), position)
    }

    private fun getItemViewType(item: Any, position: Int): Int {
        var inferred = -1
        // Index order is the ArrayMap's own order, not registration order, so "first" among
        // several matchers reporting MATCH_COMPATIBLE follows that order.
        for (index in 0 until holderCreators.size) {
            val match = holderCreators.keyAt(index).match(item, position)
            // MATCH_EXACT is taken at once; the first MATCH_COMPATIBLE is kept as a fallback
            if (match == TypeMatcher.MATCH_EXACT) {
                return viewTypeOf(index)
            } else if (inferred == -1 && match == TypeMatcher.MATCH_COMPATIBLE) {
                inferred = index
            }
        }
        // Reached when no matcher reports MATCH_EXACT or MATCH_COMPATIBLE, including when nothing
        // is registered.
        if (inferred == -1) {
            throw IllegalStateException(
                "No matching HolderCreator found for item at position $position." +
                    "\nEnsure that a Matcher is registered for this type of item:" +
                    "\n\t $item." +
                    "\nRegistered Matchers: ${holderCreators.keys}"
            )
        }
        return viewTypeOf(inferred)
    }

    private fun viewTypeOf(index: Int): Int {
        val creator = holderCreators.valueAt(index)
        val type = viewTypeCreators.indexOf(creator)
        if (type != -1) return type
        viewTypeCreators.add(creator)
        return viewTypeCreators.size - 1
    }

    /**
     * Register a match and view creator of a specific type. [T] is the type of data that this view
     * can bind to.
     *
     * A matcher reporting 5 for an item is used immediately; otherwise the first matcher reporting 3 is used.
     * @param matcher Matches a type and/or index to this data-binding definition
     * @param createHolder Lambda defining how to create the [KHolder]
     */
    fun <T> register(
        matcher: TypeMatcher<in T>,
        createHolder: (ViewGroup) -> KHolder<in T>
    ) {
        // The cast is unchecked; registering the same matcher again replaces its earlier creator.
        holderCreators[matcher] = createHolder as (ViewGroup) -> KHolder<Any>
    }

    /**
     * Unregister a matcher, and its underlying view creator EXACTLY as originally provided.
     * @param matcher Match for this data-binding definition
     */
    fun unregister(matcher: TypeMatcher<out Any>) {
        // Removal finds the key by equality, so the matcher must equal the one passed to register.
        holderCreators.remove(matcher)
    }

    /**
     * Simple registration with builder syntax, so the return value of this method may
     * be unregistered at any point in the future.
     * @param predicate Optional predicate to match objects of type T with indices in this adapter.
     * Defaults to always true.
     * @param createHolder Lambda defining how to create the [KHolder] for this builder
     * @return An object to be used for unregistering in the future.
     */
    inline fun <reified T> register(
        noinline predicate: (T, Int) -> Boolean = { _, _ -> true },
        noinline createHolder: (ViewGroup) -> KHolder<in T>
    ): TypeMatcher<T> {
        val matcher = TypeMatcher(T::class.java, predicate = predicate)
        register(matcher, createHolder)
        return matcher
    }

    companion object {

        /**
         * One config is shared by every adapter and read only in setup, so changes made through
         * initialize reach only adapters created afterwards.
         */
        internal val config = KConfig()

        private fun bindDebugItem(adapter: KAdapter) {
            val layout = config.debugItemLayout
            val binder = object : HelperBinder<Any> {
                override fun onBind(helper: Helper, item: Any, position: Int, payloads: List<Any>) {
                    val text = config.debugItemFormatter.invoke(adapter, item, position, payloads)
                    helper.get<TextView>(android.R.id.text1) {
                        this.text = text
                    }
                }
            }
            adapter.register<Any> {
                BinderHolder(Helper(LayoutInflater.from(it.context).inflate(layout, it, false)), { helper: Helper -> helper.root }, binder)
            }
        }

        /**
         * Applies the debug binder and the global registration from [config] to a new adapter.
         */
        private fun setup(adapter: KAdapter) {
            config.run {
                if (debugModeEnabled == true) {
                    bindDebugItem(adapter)
                }
                globalRegister?.invoke(adapter)
            }
        }

        fun initialize(init: KConfig.() -> Unit) {
            config.init()
        }
    }

}

/**
 * Registration applied to every [KAdapter] when it is created.
 */
typealias GlobalAdapterRegistration = KAdapter.() -> Unit

/**
 * Formats an item for display in the debug layout of a [KAdapter].
 */
typealias DebugFormatter = KAdapter.(Any, Int, List<Any>) -> CharSequence
