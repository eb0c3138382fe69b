/*
 * Models one category node in a tree through the parent link, with a level and a position. Title,
 * sort key and display name all start as the given name and can change on their own afterwards.
 * Equality and hashing use the id, title, parent, level, sort key and display name.
 */
package app.catalog2

class Category(
    categoryId: String?,
    @JvmField val name: String,
) : BaseRecord() {

    @JvmField var parent: Category? = null
    @JvmField var level = 0
    @JvmField var position = 0
    @JvmField var categoryId: String? = categoryId
    @JvmField var title = name
    @JvmField var sortKey = name
    @JvmField var displayName = name
    @JvmField var slug: String? = null

    override fun toString(): String {
        return "Category(id=$categoryId, name=$title)"
    }

    /**
     * Name, position and slug are ignored. Parent is checked with its own equals, so two
     * categories match only when their whole ancestor chains match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val category = other as Category
        if (categoryId != category.categoryId) return false
        if (title != category.title) return false
        if (parent != category.parent) return false
        if (level != category.level) return false
        return if (sortKey != category.sortKey) false else displayName == category.displayName
    }

    override fun hashCode(): Int {
        // A null id or a null parent hashes to 0, so the parent term of a root category is 0.
        var result = categoryId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + parent.hashCode()
        result = 31 * result + level
        result = 31 * result + sortKey.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }
}
