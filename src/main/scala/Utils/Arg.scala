package Utils

/** A command-line option: its current value, the setter told of each new value, and its help. */
class Arg[T](var value:T, setter:T => Unit = (_:T) => (), val help:String) {
  def set(s:String):Unit = {
    value = (value match { case _:Int => s.toInt; case _:Boolean => s.toBoolean; case _ => s }).asInstanceOf[T]
    setter(value)
  }
}

/** The options under one heading of the config. */
case class Params(opts:(String, Arg[_])*)

/** The option headings, the job control options JobQMaker reads, and the parser that sets them. */
trait JobQContainer {
  val config = collection.mutable.LinkedHashMap[String, Params]()
  def tmpdir = JobQMaker.tmpdir
  def mode = JobQMaker.mode
  def jobs = JobQMaker.jobs
  def attr = JobQMaker.attr
  def checkpoint = JobQMaker.checkpoint
  def instance = JobQMaker.instance

  def parseArgs(args:Array[String], log:Log):Array[String] = {
    val opts = config.values.flatMap(_.opts).toMap
    def parse(l:List[String]):List[String] = l match {
      case o :: v :: t if o.startsWith("--") && opts.contains(o.drop(2)) => opts(o.drop(2)).set(v); parse(t)
      case o :: _ if o.startsWith("--") =>
        log("ERROR", "Usage:\n" + config.map { case (h, p) =>
          h + ":\n" + p.opts.map { case (n, a) => "  --" + n + " " + a.value + "\t" + a.help }.mkString("\n") }.mkString("\n"))
        throw new IllegalArgumentException("Bad option " + o)
      case a :: t => a :: parse(t)
      case Nil => Nil
    }
    parse(args.toList).toArray
  }
}
