package Utils

/** The job control options and the one JobQFactory, made on first use for the mode set then. */
object JobQMaker {
  val tmpdir = new Arg(System.getProperty("java.io.tmpdir") + "/jobq", help = "Job files, markers and locks")
  val mode = new Arg("local", help = "local")
  val jobs = new Arg(Runtime.getRuntime.availableProcessors, help = "Jobs run at once")
  val attr = new Arg("", help = "Command jobs run under")
  val checkpoint = new Arg(true, help = "Skip finished jobs")
  val instance = new Arg("", help = "Run lock suffix")
  private var factory:Option[JobQFactory] = None

  def Qfactory:JobQFactory = synchronized {
    if (factory.isEmpty) factory = Some(mode.value match {
      case "local" => new JobQFactory(jobs.value)
      case m => throw new IllegalArgumentException("Unknown mode " + m)
    })
    factory.get
  }
  def JobQ(name:String, log:Log):JobQ = Qfactory.JobQ(name, log)
  def closeQFactory():Unit = synchronized { factory.foreach(_.close()); factory = None }
}

/** A pool of `jobs` threads that runs the jobs of the queues it makes. */
class JobQFactory(jobs:Int) {
  val pool = java.util.concurrent.Executors.newFixedThreadPool(jobs)
  def JobQ(name:String, log:Log):JobQ = new JobQ(name, log, pool)
  def close():Unit = pool.shutdown()
}

/** Named shell jobs; run() runs them on the pool and waits for all, throwing if any failed. */
class JobQ(name:String, log:Log, pool:java.util.concurrent.ExecutorService) {
  private val queue = collection.mutable.ArrayBuffer[(String, String)]()
  def add(jobName:String, command:String):Unit = queue += (jobName -> command)
  def length:Int = queue.length

  def run():Unit = {
    val runs = queue.map { case (j, c) => j -> pool.submit(new java.util.concurrent.Callable[Int] { def call:Int = {
      val done = s2f(JobQMaker.tmpdir.value + "/" + name + "/" + j + ".done")
      if (JobQMaker.checkpoint.value && done.exists) { log("skipped " + j); 0 } else {
        log("running " + j + ": " + c)
        val cmd = JobQMaker.attr.value.split(" ").filter(_.nonEmpty) ++ Array("sh", "-c", c.replace("#d#", "$"))
        val rc = new ProcessBuilder(cmd:_*).inheritIO().start().waitFor()
        if (rc == 0) { done.getParentFile.mkdirs(); done.createNewFile() }
        rc
      }}})}
    val failed = runs.filter(_._2.get != 0).map(_._1)
    if (failed.nonEmpty) throw new RuntimeException("Failed jobs in " + name + ": " + failed.mkString(" "))
  }
}
