package Utils

/** Parses the job control options, holds the run lock and closes the queue factory around run(). */
trait JobQEntryPoint[T] extends JobQContainer with RunLockGenerator {
  var log = new Log
  config += ("Job Control Options" -> Params(
    "log"        -> new Arg(log.name, (fn:String)=> log = new Log(fn), "Optional log file name (\"\" == STDERR)"),
    "tmpdir"     -> tmpdir,
    "mode"       -> mode,
    "jobs"       -> jobs,
    "attr"       -> attr,
    "checkpoint" -> checkpoint,
    "instance"   -> instance
  ))

  def run(args:Array[String]):T
  def ep(args:Array[String]):T = {
    try {
      val parsedArgs = parseArgs(args, log)
      println("parsed args is " + parsedArgs.mkString(" "))

      // Taken only after parsing succeeds; closeRunLock still runs if parsing throws.
      setupRunLock
      run(parsedArgs)
    } finally {
      // Runs whether parsing or run throws, so the factory is always closed.
      JobQMaker.closeQFactory()
      closeRunLock
    }
  }
}
