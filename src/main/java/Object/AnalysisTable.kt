package Object

/**
 * One table name paired with its values, both held as plain strings.
 */
data class AnalysisTable (
    /* 表的名称 */
    val name: String,
    /* 表的值 */
    val values: String
)
