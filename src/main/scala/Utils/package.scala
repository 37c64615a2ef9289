/** `"fmt" % (a, b)` formats as String.format does; s2f gives a path's java.io.File. */
package object Utils {
  implicit class Formatter(s:String) { def %(args:Any*):String = s.format(args:_*) }
  def s2f(path:String):java.io.File = new java.io.File(path)
}
