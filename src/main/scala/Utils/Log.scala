package Utils

/** Writes levelled lines to STDERR, or appends them to the file named (STDERR when the name is ""). */
class Log(val name:String = "") {
  private val out = if (name == "") System.err else new java.io.PrintStream(new java.io.FileOutputStream(name, true), true)
  def apply(msg:String):Unit = apply("INFO", msg)
  def apply(level:String, msg:String):Unit = out.println(new java.util.Date + " " + level + " " + msg)
}
