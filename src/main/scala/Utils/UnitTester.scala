package Utils

/** Tests registered in an object's body; main runs them all, prints the failures and the count. */
class UnitTester {
  private val tests = collection.mutable.ArrayBuffer[(String, () => Unit)]()
  def test(name:String)(body: => Unit):Unit = tests += (name -> (() => body))

  def main(args:Array[String]):Unit = {
    val failed = tests.count { case (n, t) =>
      try { t(); false } catch { case e:Throwable => println("FAILED " + n + ": " + e); true } }
    println((tests.length - failed) + " passed, " + failed + " failed")
    if (failed > 0) sys.exit(1)
  }
}
